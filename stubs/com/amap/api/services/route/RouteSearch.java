// Stand-in for AMap's search SDK (com.amap.api.services.route): route planning answers from AMap's servers, which cannot be reached here.
// Plans straight segments through the query's points; distance by haversine, duration from a fixed speed.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Plans one path of straight segments from start through passed-by points to end, with haversine
 * length and a duration from fixed speeds (1500 m takes 180 s driving, 360 s riding); AMap follows
 * roads and may return several paths.
 */
public class RouteSearch {
    private static final float DRIVE_SPEED = 30 / 3.6f;
    private static final float RIDE_SPEED = 15 / 3.6f;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedBy;

        /**
         * The mode, avoid polygons and avoid road are ignored here, though AMap's planner honours
         * them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints, List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedBy = passedByPoints == null ? Collections.<LatLonPoint>emptyList() : passedByPoints;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(query.fromAndTo.from);
        points.addAll(query.passedBy);
        points.add(query.fromAndTo.to);
        List<DriveStep> steps = new ArrayList<>();
        float meters = 0;
        for (int i = 1; i < points.size(); i++) {
            steps.add(new DriveStep(Arrays.asList(points.get(i - 1), points.get(i))));
            meters += StandInData.meters(points.get(i - 1), points.get(i));
        }
        final DriveRouteResult result = new DriveRouteResult(Collections.singletonList(new DrivePath(meters, Math.round(meters / DRIVE_SPEED), steps)));
        final OnRouteSearchListener l = listener;
        if (l != null) {
            handler.post(() -> l.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
        }
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        LatLonPoint from = query.fromAndTo.from;
        LatLonPoint to = query.fromAndTo.to;
        float meters = StandInData.meters(from, to);
        final RideRouteResult result = new RideRouteResult(Collections.singletonList(
                new RidePath(meters, Math.round(meters / RIDE_SPEED), Collections.singletonList(new RideStep(Arrays.asList(from, to))))));
        final OnRouteSearchListener l = listener;
        if (l != null) {
            handler.post(() -> l.onRideRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
        }
    }
}

/*
 * Application subclass that, in onCreate, sets up process-wide services (preferences, database,
 * city data, push, chat, WeChat sharing and crash reporting) and keeps them in public static
 * fields that other code reads directly. It also offers static helpers for numeric input
 * filtering, phone and user-name checks, device ID building, money and time formatting, status bar
 * height, text size spans and HTML tag stripping. Helpers that use the static context, such as
 * getstatusBarHeight, depend on onCreate having run first.
 */
package com.tt.recovery;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageListener;
import com.module.chat.ChatAction;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tt.recovery.db.BaseDB;
import com.tt.recovery.model.Icon;
import com.tt.recovery.receiver.MessagesReceiver;
import com.tt.recovery.share.OnResponseListener;
import com.tt.recovery.share.WXShare;
import com.tt.recovery.util.AppManager;
import com.tt.recovery.util.GetCityJsonData;
import com.tt.recovery.util.SetTagUtils;
import com.tt.recovery.wxapi.WXEntryActivity;
import com.zcx.helper.app.AppApplication;
import com.zcx.helper.app.AppInit;
import com.zcx.helper.http.Http;
import com.zcx.helper.util.UtilToast;
import com.zx.citylife.bean.JsonBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明：应用入口基础类，不属于主程序，仅供其它模块调用主程序使用
 */
@AppInit(name = "TTRecovery", log = false,initialize = false,width = 720)
public class BaseApplication extends AppApplication {

    /**
     * Set at the start of onCreate and null until then.
     */
    public static Context context;
    public static BasePreferences BasePreferences;
    public static BaseDB baseDB;
    public static List<JsonBean> options1Items = new ArrayList<>();
    public static ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    public static ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    public static ArrayList<Icon> list = new ArrayList<>();
    public static String Code = "";
    public static int WeiXin = 0;
    public static SetTagUtils setTagUtils;
    public static IWXAPI mWxApi;
    public static WXShare wxShare;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because the message listener below and static helpers such as
        // getstatusBarHeight read this field.
        context = getApplicationContext();
        BasePreferences = new BasePreferences("ttr");
        Http.getInstance().readTimeout(30);
        baseDB = new BaseDB(this);
        GetCityJsonData getCityJsonData = new GetCityJsonData();
        getCityJsonData.initJsonData(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Passing null means getOnChatCallBack returns null in this app, so its callers must cope
        // with null. The chat setup also has to come before the listener registration below, which
        // goes through EMClient.
        ChatAction.getInstance().Initialize(this, null);
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // Each received batch, of any size, sends one broadcast with
                // MessagesReceiver.ACTION. The messages themselves are not passed on, so receivers
                // must fetch what they need.
                context.sendBroadcast(new Intent(MessagesReceiver.ACTION));
            }
        });
        setTagUtils = new SetTagUtils();
        // registerApp is given the same app id that createWXAPI was created with.
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");

        wxShare = new WXShare(this);
        // All three outcomes show a toast and then close WXEntryActivity through AppManager.
        wxShare.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                UtilToast.show("分享成功");
                AppManager.getAppManager().finishActivity(WXEntryActivity.class);
            }

            @Override
            public void onCancel() {
                UtilToast.show("已取消分享");
                AppManager.getAppManager().finishActivity(WXEntryActivity.class);
            }

            @Override
            public void onFail(String message) {
                UtilToast.show("分享失败");
                AppManager.getAppManager().finishActivity(WXEntryActivity.class);
            }
        });

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }


    /**
     * Restricts editText to decimal numbers and adds a watcher that cuts fraction digits beyond
     * decimalNumber, puts a 0 before a leading dot and drops leading zeros before other digits.
     * Each correction replaces the text and moves the cursor to the end.
     */
    public static void setEditTextListener(final EditText editText, final int decimalNumber) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除".“后面小数的位数
                if (s.toString().contains(".")) {
                    // The fraction has length − indexOf(".") − 1 digits, and this test fires when
                    // that count exceeds decimalNumber. With 2 places, "12.345" has 3 and is cut
                    // to "12.34".
                    if (s.length() - decimalNumber - s.toString().indexOf(".") > 1) {
                        // 保留小数点后指定位数
                        CharSequence ss;
                        ss = "" + s.toString().subSequence(0,
                                s.toString().indexOf(".") + 1)
                                + s.toString().subSequence(
                                s.toString().indexOf(".") + 1,
                                s.toString().indexOf(".")
                                        + decimalNumber + 1);
                        // When the kept text starts with a dot, a zero is put in front: ".456"
                        // with 2 places becomes ".45" and then "0.45".
                        if (ss.toString().trim().substring(0, 1).equals(".")) {
                            ss = "0" + ss;
                        }
                        // setText fires this watcher again. The corrected text passes these
                        // checks, so the recursion stops after one more call, and the return keeps
                        // the stale s from being processed further.
                        editText.setText(ss);
                        editText.setSelection(ss.length());
                        return;
                    } else if (s.toString().trim().substring(0, 1).equals(".")) {//如果第一个数字为"."
                        CharSequence charSequence = "0" + s;
                        editText.setText(charSequence);
                        editText.setSelection(charSequence.length());
                        return;
                    }
                }
                //删除开头多余的零
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    // For example, "05" becomes "5", while "0.5" is kept by the dot test. "007"
                    // loses one zero per call, because each setText re-enters the watcher.
                    editText.setText(s.subSequence(1, s.length()));
                    editText.setSelection(editText.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Accepts 10 or 11 digits whose first digit is not zero. A null argument throws from matcher.
     */
    public static boolean isMobile(String mobilNo) {
        // 如果mobilNo中的内容满足正则表达式，则返回 true，否则返回 false
        String regex = "^[1-9][0-9][0-9]{8,9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobilNo);
        return m.matches();
    }

    /**
     * 判断是否是正确的用户名
     */
    public static boolean isUserName(String name) {
        // 用户名由中文、字母、数字、连字符(-)组成，1~8个字符，不能有空格
        String regex = "^[-a-zA-Z0-9\u4e00-\u9fa5]{1,8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(name);
        return m.matches();
    }

    /**
     * 获取唯一设备ID
     */
    public static String getUniquePsuedoID() {
        String[] abis;
        // SUPPORTED_ABIS exists from API 21, and older releases fall back to the single CPU_ABI.
        if (Build.VERSION.SDK_INT >= 21) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[]{Build.CPU_ABI};
        }
        String abi;
        try {
            abi = "";
            for (String anAbi : abis) {
                abi += anAbi;
            }
        } catch (Exception e) {
            abi = "";
        }
        // The short ID is "35" plus one digit for each non-null field, equal to that field's
        // length mod 10, in the order board, brand, joined ABIs, device, manufacturer, model,
        // product. For example, a 7-character BOARD adds "7". Only its hashCode is used later.
        String m_szDevIDShort = "35";
        if (Build.BOARD != null) {
            m_szDevIDShort += Build.BOARD.length() % 10;
        }
        if (Build.BRAND != null) {
            m_szDevIDShort += Build.BRAND.length() % 10;
        }
        if (abi != null) {
            m_szDevIDShort += abi.length() % 10;
        }
        if (Build.DEVICE != null) {
            m_szDevIDShort += Build.DEVICE.length() % 10;
        }
        if (Build.MANUFACTURER != null) {
            m_szDevIDShort += Build.MANUFACTURER.length() % 10;
        }
        if (Build.MODEL != null) {
            m_szDevIDShort += Build.MODEL.length() % 10;
        }
        if (Build.PRODUCT != null) {
            m_szDevIDShort += Build.PRODUCT.length() % 10;
        }
        String serial;
        try {
            // SERIAL is read by reflection. The short ID's hashCode and the serial's hashCode
            // become the two longs of the UUID.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // If reading SERIAL throws, the current time in milliseconds takes its place, so the
            // result then differs from call to call.
            serial = Calendar.getInstance().getTimeInMillis() + "";
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
    }


    //2位小数显示
    public static String changeMoneyStr(String money) {
        // At least one integer digit and exactly two decimals are always shown: "5" gives "5.00",
        // and "3.14159" gives "3.14". Text that is not a number throws NumberFormatException from
        // Double.valueOf.
        DecimalFormat df = new DecimalFormat("#####0.00");// 固定格式32.00
        return df.format(Double.valueOf(money));
    }

    //2位小数显示
    public static String changeMoneydouble(double money) {
        DecimalFormat df = new DecimalFormat("#####0.00");// 固定格式32.00
        return df.format(money);
    }

    //判断时间
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin,int endHour,int endMin) {
        boolean result;

        // The clock is read as HH:mm in the default time zone and split into hour a and minute b.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String date = sdf.format(new java.util.Date(System.currentTimeMillis()));
        System.out.println(date);
        String[] aa= date.split(":");
        int a=Integer.parseInt(aa[0]);
        int b=Integer.parseInt(aa[1]);
        Log.e("当前小时",a+"");
        Log.e("当前分钟",b+"");

        // Bounds are inclusive. With 9:00 to 18:30, both 9:00 and 18:30 give true, while 8:59 and
        // 18:31 give false. A begin hour after the end hour, such as 22 to 6, never gives true,
        // because no hour lies within both bounds.
        if(beginHour <= a && a <= endHour){
            if (beginHour == a && b < beginMin) {
                result = false;
            } else if (endHour == a && b > endMin) {
                result = false;
            } else {
                result = true;
            }
        }else {
            result = false;
            System.out.println("在外围外");
        }

        return result;
    }

    //时间戳转化为日期
    public static String stampToDate(int s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        // Widening to long before multiplying keeps the seconds-to-milliseconds step from
        // overflowing int. The output has no year and uses the default time zone.
        long lt = new Long(s);
        lt = lt * 1000;
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    //获取状态栏高度
    public static int getstatusBarHeight() {
        int result = -1;
        // Looks up the framework dimen by name, and result stays -1 when it is absent.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        Log.e("ZZ", "状态栏高度:" + result);
        // Heights over 25 px lose 25, so 72 becomes 47. Values of 25 or less, including -1, pass
        // through unchanged.
        if (result>25){
            result-=25;
        }
        Log.e("ZZ", "状态栏-25后高度:" + result);
        return result;
    }

    public static SpannableString changTVsize(String string) {
        SpannableString s = new SpannableString(string);
        if (string.contains(".")) {
            // Everything from the first dot to the end is drawn at 60%, so in "12.50" only ".50"
            // shrinks. Text without a dot is returned unstyled.
            s.setSpan(new RelativeSizeSpan(0.6f), string.indexOf("."), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * Only the exact tag <br/>, in any letter case, becomes a newline. Forms like <br> or <br />
     * are then removed by the general tag pattern and leave no line break. Anything from "<" to
     * the next ">" is dropped, and entities such as &nbsp; are left as they are.
     */
    public static String getHTMLStr(String htmlstr){
        Pattern p_html;
        Matcher m_html;
        String regEx_html = "<br/>";
        // 换行标签的正则表达式
        p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        m_html = p_html.matcher(htmlstr);
        htmlstr = m_html.replaceAll("\n"); // 换行标签替换为换行符

        // 过滤其余html标签
        htmlstr = htmlstr.replaceAll("<[^>]+>", "");
        return htmlstr;
    }
}

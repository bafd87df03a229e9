// Stand-in for the EaseUI kit of the Hyphenate chat service (com.hyphenate.easeui): the chat service and its UI module are not available here.
// Shows one conversation (arguments: chatType 1 single / 2 group, userId, nick) in a view built in code: a title bar,
// the messages, and an input bar with camera and location items, a text box and a send button.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageListener;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {
    /**
     * The stub's title bar and message rows never call onEnterToChatDetails, onAvatarClick,
     * onAvatarLongClick or onSetCustomChatRowProvider, whereas the kit's fragment calls these from
     * its own title bar and chat rows.
     */
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    private static final int REQUEST_CODE_CAMERA = 2;
    protected static final int ITEM_TAKE_PICTURE = 1;
    protected static final int ITEM_LOCATION = 3;
    /** Message attribute naming the file of a picture message. */
    private static final String ATTR_IMAGE = "image";

    private int chatType;
    protected String toChatUsername;
    private EaseChatFragmentHelper chatFragmentHelper;
    private TextView titleView;
    protected TextView titleRightView;
    private ListView messageListView;
    private EditText inputView;
    private final List<EMMessage> messages = new ArrayList<>();
    private final EMMessageListener messageListener = list -> {
        Activity a = getActivity();
        if (a != null) {
            a.runOnUiThread(this::onRefresh);
        }
    };
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : label(parent.getContext(), "");
            EMMessage m = messages.get(position);
            boolean mine = m.getFrom() == null || m.getFrom().equals(EMClient.getInstance().getCurrentUser());
            row.setGravity(mine ? Gravity.END : Gravity.START);
            row.setText((mine || chatType != 2 ? "" : m.getFrom() + ": ") + m.getBody().getMessage());
            String image = m.getStringAttribute(ATTR_IMAGE, null);
            Drawable picture = image == null ? null : Drawable.createFromPath(image);
            row.setCompoundDrawablesWithIntrinsicBounds(null, picture, null, null);
            return row;
        }
    };

    public void setChatFragmentListener(EaseChatFragmentHelper helper) {
        chatFragmentHelper = helper;
    }

    private TextView label(Context context, String text) {
        TextView t = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        t.setTextSize(15);
        t.setText(text);
        return t;
    }

    private TextView menuItem(Context context, String text, final int itemId) {
        TextView t = label(context, text);
        t.setOnClickListener(v -> {
            // Unlike the kit, whose own listener starts the camera or the map for these items when
            // the helper returns false, the fallback here is the empty onExtendMenuItemClick, so a
            // subclass must call selectPicFromCamera or selectLocation itself.
            if (chatFragmentHelper == null || !chatFragmentHelper.onExtendMenuItemClick(itemId, v)) {
                onExtendMenuItemClick(itemId);
            }
        });
        return t;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = requireContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xfff7f7f7);
        TextView back = label(c, "〈");
        back.setOnClickListener(v -> onBackPressed());
        titleView = label(c, "");
        titleView.setGravity(Gravity.CENTER);
        titleRightView = label(c, "···");
        bar.addView(back);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(titleRightView);
        root.addView(bar);

        messageListView = new ListView(c);
        messageListView.setDivider(null);
        messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messageListView.setAdapter(adapter);
        messageListView.setOnItemClickListener((parent, view, position, id) -> {
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onMessageBubbleClick(messages.get(position));
            }
        });
        messageListView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onMessageBubbleLongClick(messages.get(position));
            }
            return chatFragmentHelper != null;
        });
        root.addView(messageListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout input = new LinearLayout(c);
        input.setGravity(Gravity.CENTER_VERTICAL);
        input.addView(menuItem(c, "拍照", ITEM_TAKE_PICTURE));
        input.addView(menuItem(c, "位置", ITEM_LOCATION));
        inputView = new EditText(c);
        input.addView(inputView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView send = label(c, "发送");
        send.setOnClickListener(v -> {
            String text = inputView.getText().toString().trim();
            if (!text.isEmpty()) {
                inputView.setText("");
                sendTextMessage(text);
            }
        });
        input.addView(send);
        root.addView(input);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle fragmentArgs = getArguments() != null ? getArguments() : new Bundle();
        chatType = fragmentArgs.getInt("chatType", 1);
        toChatUsername = fragmentArgs.getString("userId");
        String nick = fragmentArgs.getString("nick");
        titleView.setText(nick == null || nick.isEmpty() ? toChatUsername : nick);
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        onRefresh();
    }

    @Override
    public void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onPause();
    }

    /** Reloads the conversation (created afresh if it was deleted) and marks it read. */
    public void onRefresh() {
        if (toChatUsername == null || messageListView == null) {
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == 2 ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
    }

    private void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        onRefresh();
    }

    /** What an input-bar item does when the helper does not handle it: the subclass decides. */
    protected void onExtendMenuItemClick(int itemId) {
    }

    /** Asks a camera app for a photo; onActivityResult sends it as a picture message. */
    public void selectPicFromCamera() {
        try {
            // The kit passes a file for the camera to write and sends an image message; here no
            // output file is given, so Android returns only a small thumbnail bitmap in the data
            // extra, which onActivityResult saves as JPEG and sends as a text message carrying the
            // file path.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    /** Sends the device position (one fix from the location client) as a message. */
    public void selectLocation() {
        // The kit opens a map screen for a result and sends a location message; here one fix from
        // the location client is sent as a plain text message holding the address and coordinates.
        final AMapLocationClient client = new AMapLocationClient(requireContext());
        client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        client.setLocationListener(location -> {
            client.onDestroy();
            if (!isAdded()) {
                return;
            }
            if (location.getErrorCode() != 0) {
                Toast.makeText(requireContext(), location.getErrorInfo(), Toast.LENGTH_SHORT).show();
                return;
            }
            sendTextMessage("[位置] " + location.getAddress() + " (" + location.getLatitude() + ", " + location.getLongitude() + ")");
        });
        client.startLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Object photo = requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
                ? data.getExtras().get("data") : null;
        if (!(photo instanceof Bitmap)) {
            return;
        }
        File file = new File(requireContext().getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return;
        }
        EMMessage m = EMMessage.createTxtSendMessage("[图片]", toChatUsername);
        m.setAttribute(ATTR_IMAGE, file.getPath());
        sendMessage(m);
    }

    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}

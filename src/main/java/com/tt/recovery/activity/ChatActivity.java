/*
 * Hosts an EaseChatFragmentImp conversation with one peer, taking the peer and display options
 * from the launching intent's extras. onCreate passes all extras to the fragment, registers a
 * receiver that refreshes the fragment on a broadcast, sends a MessagesReceiver.ACTION broadcast,
 * and publishes a ChatA callback in the static chatA field that opens an options popup. The popup
 * is built lazily on first use and offers viewing info, clearing the conversation and a blacklist
 * row shown only when the kefuDian extra is "1". StartActivity builds the extras bundle that
 * onCreate expects.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.ShuaXinReceiver;
import com.tt.recovery.fragment.EaseChatFragmentImp;
import com.tt.recovery.receiver.MessagesReceiver;
import com.zcx.helper.activity.AppV4Activity;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * userId from the extras at creation; onNewIntent compares against it to decide whether a new
     * intent targets the same conversation.
     */
    public String currentUsername;
    public String shop_id;
    public String user_type;
    /**
     * Gets the whole extras bundle as its arguments in onCreate.
     */
    public EaseChatFragmentImp easeChatFragment = new EaseChatFragmentImp();
    /**
     * Kept in a field so onDestroy can unregister the same instance registered in onCreate.
     */
    public ShuaXinReceiver shuaxinReceiver;
    public String myshop_id;
    /**
     * Copy of the kefuDian extra; only the value "1" makes the blacklist row visible in the popup.
     */
    private String dian = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests the audio, storage, camera and location permissions under request code 98;
        // results come back through onRequestPermissionsResult.
        PermissionGen.with(this)
                .addRequestCode(98)
                .permissions(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .request();
        setContentView(R.layout.activity_chat);
        // Every read in this block dereferences getIntent().getExtras() directly, so the launching
        // intent must carry extras; StartActivity always attaches a bundle.
        if (Build.VERSION.SDK_INT >= 12) {
            currentUsername = getIntent().getExtras().getString("userId", "");
            user_type = getIntent().getExtras().getString("userType", "0");
            shop_id = getIntent().getExtras().getString("shopId", "0");
            // Passes the full bundle, including keys this activity never reads such as picurl,
            // title, price, good_id, shop_ava and shop_name, so the fragment has access to them.
            easeChatFragment.setArguments(getIntent().getExtras());

            username = getIntent().getExtras().getString("userId", "");
            nick = getIntent().getExtras().getString("nick", "");
            dian = getIntent().getExtras().getString("kefuDian", "");
            String hei = getIntent().getExtras().getString("hei", "0");

            // Only the exact string "1" marks the peer as blacklisted; "0", an empty string or a
            // missing extra all give 0.
            if (hei.equals("1")) {
                black = 1;
            } else {
                black = 0;
            }

        }
        // Installs a helper whose handlers do nothing: both boolean handlers return false and no
        // custom chat row provider is supplied.
        easeChatFragment.setChatFragmentListener(new EaseChatFragment.EaseChatFragmentHelper() {

            @Override
            public void onSetMessageAttributes(EMMessage message) {

            }

            @Override
            public void onEnterToChatDetails() {

            }

            @Override
            public void onAvatarClick(String username) {

            }

            @Override
            public void onAvatarLongClick(String username) {

            }

            @Override
            public boolean onMessageBubbleClick(EMMessage message) {

                return false;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {

            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {

                return false;
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                return null;
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.chat_content, easeChatFragment).commit();

        // Refreshes the fragment whenever a broadcast with the ShuaxinReceiver action string
        // arrives; it stays registered until onDestroy.
        shuaxinReceiver = new ShuaXinReceiver() {
            @Override
            public void onCallBack() {
                easeChatFragment.onRefresh();
            }
        };
        registerReceiver(shuaxinReceiver, new IntentFilter("com.tt.recovery.ShuaxinReceiver"));


        // Sends one broadcast with MessagesReceiver.ACTION and no extras each time the activity is
        // created.
        Intent intent = new Intent(MessagesReceiver.ACTION);

        sendBroadcast(intent);

        // The static chatA and the instance field ownChatA point to the same callback, which is
        // what lets onDestroy tell whether the static hook still belongs to this instance.
        chatA = ownChatA = new ChatA() {
            @Override
            public void RightClick() {
                showPopwindow(ChatActivity.this, findViewById(R.id.chat_content));
            }
        };

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // enter the new chat page
        String username = null;
        // username stays null when the new intent has no extras, so the comparison below fails and
        // the activity restarts.
        if (Build.VERSION.SDK_INT >= 12 && intent.getExtras() != null)
            username = intent.getExtras().getString("userId", "");
        // For example, if the current peer is "a", a new intent for "a" goes to super, while one
        // for "b" finishes this screen and starts a fresh one that reads b's extras.
        if (currentUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands results to PermissionGen so it can invoke the @PermissionSuccess method whose
        // requestCode matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs when PermissionGen reports success for request code 100 and opens the fragment's camera
     * picker.
     */
    @PermissionSuccess(
            requestCode = 100
    )
    public void onCamera() {

        easeChatFragment.selectPicFromCamera();
    }

    /**
     * Runs when PermissionGen reports success for request code 99 and opens the fragment's
     * location picker.
     */
    @PermissionSuccess(
            requestCode = 99
    )
    public void onLocation() {

        easeChatFragment.selectLocation();
    }

    @Override
    public void onBackPressed() {
        // Back is handled entirely by the fragment; super.onBackPressed is not called here.
        easeChatFragment.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        unregisterReceiver(shuaxinReceiver);
        // Clears the static hook only if it still holds this instance's callback, so a newer
        // ChatActivity that overwrote it keeps its own.
        if (chatA == ownChatA) {
            chatA = null;
        }
        super.onDestroy();

    }


    // 单聊 isGroupChat=false，群聊 isGroupChat=true
    // hei 是否在黑名单 1-是 0-否
    // title 商品名称
    // price 商品价格
    // good_id 商品id
    // shop_ava  商家头像
    // shop_name 商家店铺名称
    public static void StartActivity(Activity activity, boolean isGroupChat, String userName, String nick, String userType, String shopId, String hei, String picUrl, String title, String price, String goodId, String kefuDian,String viGood,String shopAva,String shopName) {

        // The caller must be an AppV4Activity because of the cast below, or a ClassCastException
        // is thrown; myshopId is read from preferences at call time.
        Intent intent = new Intent(activity, ChatActivity.class);
        Bundle bundle = new Bundle();
        // 2 = group chat, 1 = single chat
        bundle.putInt("chatType", isGroupChat ? 2 : 1);
        bundle.putString("userId", userName);
        bundle.putString("nick", nick);
        bundle.putString("userType", userType);
        bundle.putString("shopId", shopId);
        bundle.putString("myshopId", BaseApplication.BasePreferences.readShopId());
        bundle.putString("shop_ava", shopAva);
        bundle.putString("shop_name", shopName);
        bundle.putString("hei", hei);
        bundle.putString("picurl", picUrl);
        bundle.putString("title", title);
        bundle.putString("price", price);
        bundle.putString("good_id", goodId);
        bundle.putString("kefuDian", kefuDian);
        bundle.putString("vi_good", viGood);
        intent.putExtras(bundle);

        ((AppV4Activity) activity).startVerifyActivity(ChatActivity.class, intent);

    }

    public String username;
    public String nick;

    /**
     * Popup views, looked up once when the popup is first built.
     */
    private TextView cancel_text, look_info_tv, clear_chat_tv, add_black_list_tv, hei_top_ine;
    /**
     * 1 when the hei extra was "1", otherwise 0; chooses the blacklist row's label and which
     * action its tap runs.
     */
    private int black;

    /**
     * Built on the first showPopwindow call and reused after that.
     */
    PopupWindow popupWindow;
    View popupView;

    private void showPopwindow(Context context, View v) {
        // The first call builds and shows the popup; later calls only show it again at the bottom.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popupView = View.inflate(context, R.layout.pop_ta_info, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) popupView);
            popupWindow.setContentView(popupView);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            cancel_text = popupView.findViewById(R.id.cancel_text);
            look_info_tv = popupView.findViewById(R.id.look_info_tv);
            look_info_tv.setOnClickListener(this);
            clear_chat_tv = popupView.findViewById(R.id.clear_chat_tv);
            clear_chat_tv.setOnClickListener(this);
            add_black_list_tv = popupView.findViewById(R.id.add_black_list_tv);
            add_black_list_tv.setOnClickListener(this);
            hei_top_ine = popupView.findViewById(R.id.hei_top_ine);
            cancel_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // Label and visibility are decided only at first build, so a reshow keeps them as they
            // were then.
            if (black == 0) {
                add_black_list_tv.setText("加入黑名单");
            } else {
                add_black_list_tv.setText("移除黑名单");
            }
            if (dian.equals("1")) {
                hei_top_ine.setVisibility(View.VISIBLE);
                add_black_list_tv.setVisibility(View.VISIBLE);
            } else {
                hei_top_ine.setVisibility(View.GONE);
                add_black_list_tv.setVisibility(View.GONE);
            }

            // A non-null background with focusable set lets an outside touch or Back dismiss the
            // popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            if (Build.VERSION.SDK_INT >= 3) {
                popupWindow.setTouchable(true);
            }
            if (Build.VERSION.SDK_INT >= 4) {
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            // The anchor view only supplies the window; the popup spans the full width at the
            // bottom of the screen.
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        } else {
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }


    }

    /**
     * Callback published through the static chatA so other classes can ask the live chat screen to
     * open its options popup.
     */
    public interface ChatA {
        public void RightClick();
    }

    public static ChatA chatA;
    private ChatA ownChatA;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Viewing info only dismisses the popup.
            case R.id.look_info_tv:
                if (popupWindow != null) {

                    popupWindow.dismiss();
                }
                break;
            case R.id.clear_chat_tv:
                //删除和某个user会话，如果需要保留聊天记录，传false
                EMClient.getInstance().chatManager().deleteConversation(username, true);

                // Refreshes the fragment after deleting so the cleared conversation is redrawn.
                easeChatFragment.onRefresh();
                if (popupWindow != null) {

                    popupWindow.dismiss();
                }
                break;

            case R.id.add_black_list_tv:

                // Chooses the action from the current black flag.
                if (black == 1) {
                    removeBlack();
                } else {
                    addBlack();
                }

                break;
            // Anchors the popup on say_hello_layout instead of chat_content.
            case R.id.right_ll:
                showPopwindow(this, findViewById(R.id.say_hello_layout));
                break;
        }

    }

    private void addBlack() {

    }

    private void removeBlack() {


    }
}

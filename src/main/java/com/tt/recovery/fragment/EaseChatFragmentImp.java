/*
 * After the parent builds the chat view, the arguments are copied into fields, with an empty
 * string for any that is missing. The title bar's right view is wired to ChatActivity's static
 * instance, and a goods card may be inserted into the root. Every message sent through the
 * sendMessage override is stamped with the three shop attributes, including the goods message
 * built by the card's button. The camera and location menu items request permissions in place of
 * the parent's handling; all other items go to the parent.
 */
package com.tt.recovery.fragment;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.tt.recovery.activity.ChatActivity;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * ChatActivity's chat body. Every message carries the sender's shop (myshopId, shop_ava,
 * shop_name) so the other side can show it; with vi_good "1" a card of the goods the chat is
 * about (picurl, title, price, good_id) sits under the title bar and can be sent. Camera and
 * location ask for their permission first (codes 100 and 99, answered by ChatActivity).
 */
public class EaseChatFragmentImp extends EaseChatFragment {
    private String myShopId, shopAva, shopName, picUrl, goodTitle, price, goodId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Missing arguments are treated as an empty bundle, so every field falls back to an empty
        // string.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        myShopId = args.getString("myshopId", "");
        shopAva = args.getString("shop_ava", "");
        shopName = args.getString("shop_name", "");
        picUrl = args.getString("picurl", "");
        goodTitle = args.getString("title", "");
        price = args.getString("price", "");
        goodId = args.getString("good_id", "");
        titleRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While ChatActivity's static instance is null, the tap does nothing.
                if (ChatActivity.chatA != null) {
                    ChatActivity.chatA.RightClick();
                }
            }
        });
        // Any value other than "1", or none, leaves the card out; index 1 places the card after
        // the root's first child and assumes the root is a ViewGroup.
        if ("1".equals(args.getString("vi_good"))) {
            ((ViewGroup) root).addView(goodsCard(root.getContext()), 1);
        }
        return root;
    }

    private View goodsCard(Context c) {
        // 10 dp in pixels, for example 30 px at density 3; the image below is six times that, 60
        // dp square.
        int pad = (int) (10 * c.getResources().getDisplayMetrics().density);
        LinearLayout card = new LinearLayout(c);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        card.setBackgroundColor(Color.WHITE);
        ImageView image = new ImageView(c);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(picUrl).into(image);
        card.addView(image, new LinearLayout.LayoutParams(pad * 6, pad * 6));
        TextView text = new TextView(c);
        text.setPadding(pad, 0, pad, 0);
        text.setText(goodTitle + "\n¥" + price);
        text.setTextColor(Color.parseColor("#333333"));
        // Zero width with weight 1 gives the text all the width left between the image and the
        // send button.
        card.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(c);
        send.setText("发送商品");
        send.setTextColor(Color.parseColor("#DE2F00"));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent as a text message to the current chat partner with good_id and picurl
                // attached; the shop attributes are added in sendMessage.
                EMMessage m = EMMessage.createTxtSendMessage("[商品] " + goodTitle + " ¥" + price, toChatUsername);
                m.setAttribute("good_id", goodId);
                m.setAttribute("picurl", picUrl);
                sendMessage(m);
            }
        });
        card.addView(send);
        return card;
    }

    @Override
    protected void sendMessage(EMMessage message) {
        // Each message sent through this method carries the sender's shop, whether it was typed or
        // came from the goods card.
        message.setAttribute("myshopId", myShopId);
        message.setAttribute("shop_ava", shopAva);
        message.setAttribute("shop_name", shopName);
        super.sendMessage(message);
    }

    @Override
    protected void onExtendMenuItemClick(int itemId) {
        if (itemId == ITEM_TAKE_PICTURE) {
            // Only the permission request is made here; the capture itself does not start from
            // this method.
            PermissionGen.with(getActivity()).addRequestCode(100).permissions(Manifest.permission.CAMERA).request();
        } else if (itemId == ITEM_LOCATION) {
            PermissionGen.with(getActivity()).addRequestCode(99)
                    .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).request();
        } else {
            // Any other item keeps the parent's behavior.
            super.onExtendMenuItemClick(itemId);
        }
    }
}

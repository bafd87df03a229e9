/*
 * Shows the chat conversation list from EaseConversationListFragment and adds tap-to-open, a
 * long-press menu and a static refresh hook. Tapping a row looks up the peer's cached profile and
 * opens ChatActivity, or shows a toast when the row is the signed-in user's own conversation. The
 * context menu either marks a conversation read or deletes it, which also removes the matching
 * ChatUserTable row. After either action it refreshes the list and asks MainActivity to recount
 * unread messages. Other screens reload the list through the static messageF hook, which is set
 * only between initView and onDestroyView.
 */
package com.tt.recovery.fragment;

import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.YQPEaseUser;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.tt.recovery.R;
import com.tt.recovery.activity.ChatActivity;
import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.db.BaseDB;
import com.tt.recovery.db.ChatUserTable;

public class MessageFragment extends EaseConversationListFragment {
    /**
     * Static hook assigned in initView so other screens can ask this list to refresh. It is null
     * until the view is first built, points at the latest instance, and is cleared when the view is
     * destroyed.
     */
    public static MessageF messageF;
    @Override
    protected void initView() {
        super.initView();
        // The anonymous hook only forwards to the base refresh(), but it holds a reference to this
        // fragment, so clearing it in onDestroyView keeps the static field from outliving the
        // view.
        messageF = new MessageF() {
            @Override
            public void refreshData() {
                refresh();
            }
        };
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // register context menu
        registerForContextMenu(conversationListView);
        // The listener fetches the tapped row's conversation by adapter position, so it always
        // matches what the list currently shows.
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationListView.getItem(position);
                String conversationId = conversation.conversationId();
                // The profile may be null when none is known. In that case the conversation id
                // serves as the chat title, and the user type and shop id are sent empty.
                YQPEaseUser user = (YQPEaseUser) EaseUserUtils.getUserInfo(conversation.conversationId());
                Log.e("aaa", user == null ? conversationId : user.getNickname() + "   " + user.getAvatar() + "   " + user.getUsername());
                // A conversation whose id equals the logged-in account id would be a chat with
                // oneself, so it gets a toast instead of opening ChatActivity.
                if(conversationId.equals(EMClient.getInstance().getCurrentUser()))
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                else{
                    // 进入聊天页面
                    ChatActivity.StartActivity(getActivity(),conversation.isGroup(),conversation.conversationId(),user == null ? conversation.conversationId(): user.getNickname(),
                            user == null ? "" : user.getUserType(),user == null ? "" : user.getShopId(),"","","","","","0","0","","");
                }
            }
        });

        super.setUpView();
    }
    @Override
    public void onDestroyView() {
        // Cleared before super, so callers must null-check messageF and cannot refresh a list
        // whose views are being torn down.
        messageF = null;
        super.onDestroyView();
    }

    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Every long-pressed row gets the same em_delete_message menu, and onContextItemSelected
        // handles its items.
        getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info carries the adapter position of the long-pressed row, which selects the
        // conversation to act on.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        EMConversation tobeDeleteCons = conversationListView.getItem(menuInfo.position);
        if (item.getItemId() == R.id.mark_as_read) {
            // 标记已读
            EMClient.getInstance().chatManager().getConversation(tobeDeleteCons.conversationId()).markAllMessagesAsRead();
            // 更新列表
            refresh();
            // 更新主页面未读总数
            ((MainActivity)getActivity()).updateUnreadLabel();
            return true;
        } else {
            // 删除此会话和会话聊天记录
            boolean deleteMessage = false;
            // delete_message passes true so the stored messages go with the conversation.
            // delete_conversation passes false, as does any other menu id reaching this branch.
            if (item.getItemId() == R.id.delete_message) {
                deleteMessage = true;
            } else if (item.getItemId() == R.id.delete_conversation) {
                deleteMessage = false;
            }
            if (tobeDeleteCons == null) {
                return true;
            }
            // Group conversations are also dropped from EaseAtMessageHelper's @-me set through
            // removeAtMeGroup.
            if(tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat){
                EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId());
            }
            try {
                EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), deleteMessage);
                // The locally cached chat profile for this peer is deleted too. Any exception from
                // either deletion is only printed, and the list and unread label still refresh
                // afterwards.
                ChatUserTable.ChatUser user = BaseDB.ChatUserTable.query(tobeDeleteCons.conversationId());

                if (user != null) {
                    BaseDB.ChatUserTable.delete(new ChatUserTable.ChatUser[]{user});
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            //更新消息未读数
            refresh();
            ((MainActivity)getActivity()).updateUnreadLabel();
            return true;
        }
    }


    /**
     * Callback type for the static messageF hook; refreshData reloads the conversation list.
     */
    public interface MessageF{
        void refreshData();
    }

}

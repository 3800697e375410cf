/*
 * Lists the accounts saved through SqliteUtils so the user can log in to one with a tap, delete
 * one by swiping its row, or move on to the account-and-password login. accList is shared between
 * the fragment and its inner SwitchAdapter. initData fills it, the adapter reads it for every row,
 * and the delete handler reloads it. Whenever that list is null or empty, the fragment switches to
 * COMMON_LOGIN with the same arguments and schedules its own dismissal through
 * AccUtils.delayedDismiss. Tapping a row puts the stored account and password into the arguments
 * Bundle and sends the same CommonNetwork.commonLogin call that CommonLoginFragment makes.
 */
package com.nortator.games.sdk.commonlogin.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.base.BaseSwitchFragment;
import com.nortator.games.sdk.account.bean.LoginBean;
import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.commonlogin.network.CommonNetwork;
import com.nortator.games.sdk.commonlogin.swipereveallayout.SwipeRevealLayout;
import com.nortator.games.sdk.commonlogin.swipereveallayout.ViewBinderHelper;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.ButtonUtils;
import com.nortator.games.sdk.core.utils.GlideUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.util.List;

/**
 * 切换账号
 */
public class SwitchAccountFragment extends BaseSwitchFragment {
    private ListView listView;
    /**
     * Shared with SwitchAdapter. After a delete it is replaced with a fresh list from SqliteUtils,
     * not edited in place.
     */
    private List<AccountInfo> accList;

    /**
     * Must run after initView, because it sets the adapter on listView.
     */
    private void initData() {
        accList = SqliteUtils.getInstance().getAccList();

        // With no saved accounts the list is never shown. The login dialog opens and this one is
        // dismissed after a delay.
        if (accList != null && accList.size() > 0) {
            AccLog.e("切换账号页面历史数据 " + accList.size() + " 条");
            listView.setAdapter(new SwitchAdapter(getActivity()));

        } else {
            handleAble.switchDialog("COMMON_LOGIN", getArguments());
            AccUtils.delayedDismiss(this);
        }
    }

    /**
     * The title bar and the other-login button both get clickListener; listView is kept for initData.
     */
    private void initView(View view) {
        TitleUtils.getInstance().init(view, false, false, getTitle(), clickListener);
        listView = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_switch_acc_listview"));
        View otherLoginBtn = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_switch_acc_other_login"));
        otherLoginBtn.setOnClickListener(clickListener);
    }

    /**
     * GlideUtils.clearMemory runs after the dialog is dismissed, and only while the fragment still
     * has a Context.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (getContext() != null) {
            GlideUtils.clearMemory(getContext());
        }
    }

    @Override
    public void onClick(View v) {
        // Other-account login writes an empty LOGIN_ACCOUNT into the shared arguments, so
        // CommonLoginFragment.initData leaves the account field blank instead of showing an
        // earlier account.
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_switch_acc_other_login")) {
            // 其他账号登录
            Bundle bundle = getArguments();
            bundle.putString("LOGIN_ACCOUNT", "");
            handleAble.switchDialog("COMMON_LOGIN", bundle);
            AccUtils.delayedDismiss(this);

        } else {
            AccUtils.setTitleClick(this, v, getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_switch_acc"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    /**
     * The adapter reads the outer accList on every call and holds no copy. Reassigning accList and
     * then calling notifyDataSetChanged is therefore enough to refresh the rows.
     */
    private class SwitchAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * Swipe state is handled per row through bind and closeLayout, keyed by each account's
         * user id.
         */
        private ViewBinderHelper binderHelper;

        public SwitchAdapter(Context context) {
            binderHelper = new ViewBinderHelper();
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return accList == null ? 0 : accList.size();
        }

        @Override
        public Object getItem(int position) {
            return accList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift after a row above is deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder pattern: child views are looked up once per inflated row and kept in the
            // tag, and recycled rows reuse them.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_switch_acc_item"), parent, false);
                holder = new ViewHolder();
                holder.parentLayout = convertView.findViewById(
                        ResourcesUtil.getId("dl_sdk_acc_switch_acc_item_parent"));
                holder.mainLayout = convertView.findViewById(
                        ResourcesUtil.getId("dl_sdk_acc_switch_acc_item_main_layout"));
                holder.imageView = convertView.findViewById(
                        ResourcesUtil.getId("dl_sdk_acc_switch_acc_item_img"));
                holder.nick = convertView.findViewById(
                        ResourcesUtil.getId("dl_sdk_acc_switch_acc_item_nick"));
                holder.acc = convertView.findViewById(
                        ResourcesUtil.getId("dl_sdk_acc_switch_acc_item_acc"));
                holder.checkedImg = convertView.findViewById(
                        ResourcesUtil.getId("dl_sdk_acc_switch_acc_item_check_img"));
                holder.deleteAcc = convertView.findViewById(
                        ResourcesUtil.getId("dl_sdk_acc_switch_acc_item_delete"));
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The swipe container is bound under the row's user id, which also keys the
            // closeLayout call in the delete handler.
            if (binderHelper != null) {
                binderHelper.bind(holder.parentLayout, accList.get(position).getUserId());
            }
            // 渲染头像图片
            GlideUtils.loadCircleCropImage(mContext, accList.get(position).getAvatarUrl(), holder.imageView);
            // 渲染昵称
            String userId = accList.get(position).getUserId();
            // A row whose user id is temporaryUserid shows only the nickname. Other rows add the
            // id in brackets, e.g. a nickname with id 12345 shows as nickname (12345).
            if (userId.equals("temporaryUserid")) {
                holder.nick.setText(accList.get(position).getNickName());
            } else {
                holder.nick.setText(accList.get(position).getNickName() + " (" + userId + ")");
            }
            // 渲染账号
            holder.acc.setText("账号：" + AccUtils.maskPhone(accList.get(position).getRefId()));
            // The check mark appears only on the row whose user id equals the saved login uid;
            // every other row hides it with GONE.
            if (userId.equals(AccSharedUtils.getLoginUid(mContext))) {
                holder.checkedImg.setVisibility(View.VISIBLE);
            } else {
                holder.checkedImg.setVisibility(View.GONE);
            }
            // 条目侧滑菜单点击事件
            holder.deleteAcc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The double-click guard is keyed by the delete id plus the position, so fast
                    // repeats on one row are ignored without blocking the other rows.
                    if (ButtonUtils.isFastDoubleClick(ResourcesUtil.getId("dl_sdk_acc_switch_acc_item_delete") + position)) {
                        return;
                    }

                    String userId = accList.get(position).getUserId();
                    // The logged-in account can't be deleted. A toast is shown, and the row is
                    // slid back closed.
                    if (userId.equals(AccSharedUtils.getLoginUid(mContext))) {
                        PlatformUtils.showToast(getActivity(), "该账号为当前登录账号，无法删除");
                        // 恢复item位置
                        if (binderHelper != null) {
                            binderHelper.closeLayout(accList.get(position).getUserId());
                        }

                    } else {
                        if (accList.size() > 0) {
                            // 判断当前删除的账号是否是上次登录成功的账号,是就把本地sdkToken也清空
                            if (AccSharedUtils.getLoginUid(mContext)
                                    .equals(accList.get(position).getUserId())) {
                                AccLog.e("删除的账号是上次登录成功的,把本地SdkToken也清空");
                                AccSharedUtils.setSdkToken(mContext, "");
                            }
                            // The record is removed by user id. The list is then reloaded from
                            // storage, not edited locally.
                            SqliteUtils.getInstance().delete(accList.get(position).getUserId());
                        }
                        accList = SqliteUtils.getInstance().getAccList();
                        // Deleting the last account leaves nothing to pick, so the flow falls back
                        // to COMMON_LOGIN and this dialog is delay-dismissed. Otherwise the rows
                        // refresh from the reloaded list.
                        if (accList == null || accList.isEmpty()) {
                            handleAble.switchDialog("COMMON_LOGIN", getArguments());
                            AccUtils.delayedDismiss(SwitchAccountFragment.this);

                        } else {
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            // 条目主布局点击事件
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same per-row double-click guard as delete, keyed by the main layout id.
                    if (ButtonUtils.isFastDoubleClick(ResourcesUtil.getId("dl_sdk_acc_switch_acc_item_main_layout") + position)) {
                        return;
                    }

                    // The stored refId and password go in under LOGIN_ACCOUNT and PASSWORD, the
                    // same keys CommonLoginFragment.requestLogin fills. They are written into the
                    // shared arguments Bundle and stay there.
                    AccountInfo model = accList.get(position);
                    if (model != null) {
                        Bundle bundle = getArguments();
                        bundle.putString("LOGIN_ACCOUNT", model.getRefId());
                        bundle.putString("PASSWORD", model.getPassword());

                        CommonNetwork.getInstance().commonLogin(getActivity(), bundle, SwitchAccountFragment.this,
                                handleAble, new OnRequestCallback<LoginBean>() {
                                    @Override
                                    public void onRequestSuccess(LoginBean response, Bundle bundle) {

                                    }

                                    @Override
                                    public void onRequestFailed(int respCode, String errorMsg) {
                                        // A failure is only logged; a null or empty message is
                                        // logged as an empty string.
                                        AccLog.e("item点击登录失败:" + (TextUtils.isEmpty(errorMsg) ? "" : errorMsg));
                                    }
                                });
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds a row's child views. parentLayout is the swipe container passed to
         * binderHelper.bind.
         */
        private class ViewHolder {
            private SwipeRevealLayout parentLayout;
            private LinearLayout mainLayout;
            private ImageView imageView, checkedImg;
            private TextView nick, deleteAcc, acc;
        }
    }

}

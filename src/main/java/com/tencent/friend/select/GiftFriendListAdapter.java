/*
 * Backs the list of friends who can be picked to receive a gift. Each row shows the friend's
 * avatar, gender and name, taken from cached user profiles. setAllFriends keeps a master copy and
 * shows all of it. filterFriends matches the search text against each friend's profile and shows
 * only the matches, in master order. setFriends sets the shown friends and a parallel array of
 * their user ids together: getCount follows the id array, while getView binds rows from the friend
 * list. A tapped row passes the friend last bound to it to the listener.
 */
package com.tencent.friend.select;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.friend.R;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.friend.api.entity.FriendEntity;
import com.tencent.profile.user.entity.CommunityInfo;
import com.tencent.profile.user.entity.GameInfo;
import com.tencent.profile.user.entity.User;
import com.tencent.profile.user.UserInfoProvider;
import com.tencent.qt.qtl.activity.community.GenderViewHelper;
import com.tencent.wgx.utils.click.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送好友选择列表的适配器
 */
public class GiftFriendListAdapter extends BaseAdapter {
    /**
     * Master list, filled only by setAllFriends. Filtering always searches this list, so clearing
     * the search text brings back every friend.
     */
    private List<FriendEntity> allFriends = new ArrayList<>();
    /**
     * Friends currently shown, indexed by row position. setFriends stores the caller's list here
     * by reference.
     */
    private List<FriendEntity> filteredFriends = new ArrayList<>();

    /**
     * User ids of the shown friends, in the same order as filteredFriends. It is null until
     * setFriends first runs, and getCount then reports 0.
     */
    private String[] friendIds;


    @Override
    public Object getItem(int i) {
        // Gives the row's user id string rather than the FriendEntity, so callers of getItem must
        // cast to String.
        return getFriendId(i);
    }

    public interface OnFriendClickListener {
        void onFriendClick(FriendEntity friend);
    }

    private OnFriendClickListener friendClickListener;

    public void setFriendClickListener(OnFriendClickListener listener) {
        this.friendClickListener = listener;
    }

    public static class GiftFriendViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView sexView;

        private FriendEntity friend;

        public GiftFriendViewHolder() {
        }

        /**
         * Must run once on a freshly inflated row before bind, because bind writes to these three
         * views.
         */
        public GiftFriendViewHolder findViews(View convertView) {
            avatarView = (ImageView) convertView.findViewById(R.id.image);
            nameView = (TextView) convertView.findViewById(R.id.name);
            sexView = (TextView) convertView.findViewById(R.id.sex);
            return this;
        }

        /**
         * Remembers the friend so a click handler reading the holder gets whoever is bound now,
         * even after the row is recycled. The avatar is reset to the default image first, so a
         * recycled row never shows the previous friend's picture while the new one loads.
         */
        public void bind(FriendEntity friend) {
            this.friend = friend;
            avatarView.setImageResource(R.drawable.sns_default);

            // 默认性别为隐藏
            sexView.setVisibility(View.INVISIBLE);
            // Reads the profile from UserInfoProvider. When it is not available yet, the row shows
            // no name and no gender; loadFriendUserInfo in the activity refreshes the list once
            // profiles arrive.
            User user = UserInfoProvider.getUser(friend.userId, true, friend.zoneId, false);
            if (user != null) {
                setGender(user.communityInfo.isBoy());
                sexView.setVisibility(View.VISIBLE);
                //设置头像
                String url = CommunityInfo.sGetHeadUrl(user.communityInfo.headUrl, 0);
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader3.load(avatarView.getContext(), url, avatarView);
                }
                //设置昵称
                nameView.setText(user.communityInfo.game_name);
                // The first game role name wins over the community game_name set on the line
                // above, which is only a fallback for users with no game roles.
                if (!user.gameInfoList.isEmpty()) {
                    nameView.setText(user.gameInfoList.get(0).roleName);
                }
            } else {
                // Blanks the name so a recycled row does not keep the previous friend's text.
                nameView.setText("");
                sexView.setVisibility(View.GONE);
            }

        }

        private void setGender(boolean isMale) {
            GenderViewHelper.showGender(sexView, isMale);
        }
    }

    /**
     * The scene argument is passed to applyFilter and not used there; matching depends only on the
     * constraint.
     */
    public void filterFriends(CharSequence constraint, String scene) {
        applyFilter(constraint, scene);
    }

    private void applyFilter(CharSequence constraint, String scene) {
        ArrayList<String> userIds = new ArrayList<>();
        matchFriends(constraint, userIds, allFriends);
    }

    /**
     * Checks three cases in order, adding a friend's id at most once: community name, community
     * game_name, and each game role as "roleName|areaName". Each check tries a case-sensitive
     * contains and then an upper-cased one. For example, "ahri" matches a role whose display
     * string is "Ahri|Zone" through "AHRI|ZONE". An empty constraint is contained in any string,
     * so every friend with a cached profile and a non-null name matches. Friends without a cached
     * profile never match.
     */
    private void matchFriends(CharSequence constraint, ArrayList<String> userIds, List<FriendEntity> friendEntities) {
        for (FriendEntity friendEntity : friendEntities) {
            User user = UserInfoProvider.getUser(friendEntity.userId, true, friendEntity.zoneId, false);
            if (user != null && user.communityInfo.name != null &&
                    (user.communityInfo.name.contains(constraint) || user.communityInfo.name.toUpperCase().contains(constraint.toString().toUpperCase()))) {
                userIds.add(friendEntity.userId);
            } else if (user != null && user.communityInfo.game_name != null &&
                    (user.communityInfo.game_name.contains(constraint) || user.communityInfo.game_name.toUpperCase().contains(constraint.toString().toUpperCase()))) {
                userIds.add(friendEntity.userId);
            } else if (user != null && !user.gameInfoList.isEmpty()) {
                for (int i = 0; i < user.gameInfoList.size(); i++) {
                    GameInfo gameInfo = user.gameInfoList.get(i);
                    String displayName = String.format("%s|%s", gameInfo.roleName, gameInfo.areaName);
                    // Roles with a null roleName are skipped, even though String.format would
                    // render them as "null|areaName".
                    if ((gameInfo.roleName != null && displayName.contains(constraint)) || (gameInfo.roleName != null && displayName.toUpperCase().contains(constraint.toString().toUpperCase()))) {
                        userIds.add(friendEntity.userId);
                        break;
                    }
                }
            }
        }

        // Rebuilds the result by walking allFriends, not userIds, so matches keep the master
        // order.
        ArrayList<FriendEntity> tempFriends = new ArrayList<>();
        for (FriendEntity friend : allFriends) {
            if (userIds.contains(friend.userId)) {
                tempFriends.add(friend);
            }
        }
        setFriends(tempFriends);
    }

    /**
     * The null check only skips rebuilding the array; the list is still told to redraw.
     */
    private void setFriendIds(List<String> userIds) {
        if (userIds != null) {
            this.friendIds = new String[userIds.size()];
            userIds.toArray(this.friendIds);

        }
        notifyDataSetChanged();
    }

    /**
     * Ignores null. Otherwise it replaces the shown friends and derives the id array from them, so
     * both arrays always have the same length after this call.
     */
    public void setFriends(List<FriendEntity> friends) {
        if (friends != null) {
            this.filteredFriends = friends;
            List<String> temp = new ArrayList<>();
            for (int i = 0; i < friends.size(); i++) {
                temp.add(friends.get(i).userId);
            }
            setFriendIds(temp);
        }
    }

    /**
     * Copies into the master list and shows the caller's list as the unfiltered view. Any active
     * search must be applied again afterwards, which the activity does.
     */
    public void setAllFriends(List<FriendEntity> friends) {
        if (friends != null) {
            this.allFriends.clear();
            this.allFriends.addAll(friends);
            setFriends(friends);
        }
    }

    public GiftFriendListAdapter() {
    }

    /**
     * 返回好友数量
     *
     * @see android.widget.BaseAdapter#getCount()
     */
    @Override
    public int getCount() {
        // Row count comes from the id array, which setFriends keeps the same size as
        // filteredFriends.
        return friendIds != null ? friendIds.length : 0;
    }

    /**
     * 返回ID
     *
     * @see android.widget.BaseAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    public String getFriendId(int position) {
        // Returns null past the end of the array instead of throwing. A negative position is not
        // guarded.
        return friendIds != null && position < friendIds.length ? friendIds[position] : null;
    }

    private FriendEntity getFriend(int position) {
        // Returns null past the end of the list; getView then leaves the row with its old
        // contents.
        return position < filteredFriends.size() ? filteredFriends.get(position) : null;
    }

    /**
     * 返回View
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendEntity data = getFriend(position);
        if (convertView == null) {
            convertView = createItemView(parent);
        }
        // Every row view built by createItemView carries its holder as a tag, so this cast holds
        // for recycled views too.
        GiftFriendViewHolder holder = (GiftFriendViewHolder) convertView.getTag();
        if (data != null) {
            holder.bind(data);
        }
        return convertView;
    }

    private View createItemView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_gift_friend_item, parent, false);
        final GiftFriendViewHolder holder = new GiftFriendViewHolder().findViews(view);
        // The handler is attached once per inflated view. It reads the holder from the tag at
        // click time, so it reports whichever friend that view currently shows.
        view.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (friendClickListener != null) {
                    GiftFriendViewHolder tag = (GiftFriendViewHolder) v.getTag();
                    friendClickListener.onFriendClick(tag.friend);
                }
            }
        });
        view.setTag(holder);
        return view;
    }

    /**
     * 返回类型数量
     *
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

}

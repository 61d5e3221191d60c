/*
 * Shows the lock screen's friend grid: on first display it loads friend phone numbers from the
 * local database and binds them to a GridView through the inner adapter, newest last in the list
 * and first on screen. Tapping a tile marks that friend's messages read, highlights the tile,
 * loads the friend's picture behind the chat and switches the pager to the chat page.
 * Long-pressing reveals delete and clear-history buttons. When a tile's photo file is missing or
 * shorter than its recorded size, the adapter asks the server for the photo URL and downloads it,
 * tracking in-flight URLs in the service's mTask list. State is shared with other screens through
 * LockApplication fields such as screenMain, screenView and database.
 */
package com.belrolia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class ScreenFriend extends RelativeLayout {

  LockApplication lockApplication;
  private GridView screenFriend;
  View view;
  public GridAdapter gridAdapter;
  /**
   * Guards onDisplay so the list load and the listener setup happen only once per instance.
   */
  private boolean onDisplayed = false;
  ImageView iv_new_message;
  /**
   * Stored oldest first; the adapter and the click handler both read it reversed, so grid position
   * 0 is the last entry added.
   */
  ArrayList<String> friendsPhoneList;

  public ScreenFriend(Context context) {
    super(context);
    lockApplication = (LockApplication) context.getApplicationContext();
    // Exposes this instance through the application object, so code holding lockApplication can
    // reach the grid, for example to call refreshGridView.
    lockApplication.screenFriend = this;
    // Inflating with this as root attaches the layout and returns this same layout, so
    // view.findViewById searches the inflated children.
    view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.screen_friend, this);
  }

  // Applies a colour offset to the thumbnail to mark the selected friend
  final void changeLight(ImageView imageview, int i, int j) {
    ColorMatrix colorMatrix = new ColorMatrix();
    float[] values = new float[20];
    values[0] = 1.0F;
    values[1] = 0.0F;
    values[2] = 0.0F;
    values[3] = 0.0F;
    // Row by row the matrix gives R' = R + i, G' = G + i, B' = j*G + B + i, and alpha unchanged.
    // With i = 0 and j = 1, a pixel (100, 150, 50) becomes (100, 150, 200), tinting the selected
    // tile. With j = 0 the matrix is the identity and the tint is cleared.
    values[4] = i;
    values[5] = 0.0F;
    values[6] = 1.0F;
    values[7] = 0.0F;
    values[8] = 0.0F;
    values[9] = i;
    values[10] = 0.0F;
    values[11] = j;
    values[12] = 1.0F;
    values[13] = 0.0F;
    values[14] = i;
    values[15] = 0.0F;
    values[16] = 0.0F;
    values[17] = 0.0F;
    values[18] = 1.0F;
    values[19] = 0.0F;
    colorMatrix.set(values);
    ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
    imageview.setColorFilter(colorFilter);
  }

  void onDisplay() {
    if (onDisplayed == false) {
      onDisplayed = true;

      screenFriend = (GridView) view.findViewById(R.id.screen_friend);

      friendsPhoneList = new ArrayList<String>();
      // Must run before the adapter is created, because getCount and getView read friendsPhoneList
      // directly.
      loadPhoneList();

      gridAdapter = new GridAdapter(this, lockApplication, screenFriend);
      screenFriend.setAdapter(gridAdapter);

      screenFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Converts the grid position back to a list index, the same mapping getItem uses. With 5
          // entries, position 0 reads index 4.
          final String phone = friendsPhoneList.get(friendsPhoneList.size() - 1 - position);
          // Hides any delete and clear buttons left open by a long press. The redraw only happens
          // inside the branch below.
          gridAdapter.setLongPress(-1);
          lockApplication.screenMain.onDisplay();
          // Tapping the friend whose chat is already open skips the reload and only switches the
          // page.
          if (!phone.equals(lockApplication.screenView.isChatting)) {
            // Marks unread rows read before the redraw, so the redrawn tile's unread query finds
            // none and its tip icon is hidden.
            LockApplication.database.execSQL("UPDATE tb_message SET isread = 1 WHERE phone = ? AND isread = 0;",
                new Object[] { phone });
            gridAdapter.setClick(position);
            gridAdapter.notifyDataSetChanged();

            // The entry "1" has no tb_friend photo; its picture is a built-in drawable chosen by
            // hopesex.
            if (phone.equals("1")) {
              if (lockApplication.hopesex == 0) {
                lockApplication.pl.load(R.drawable.person_m, lockApplication.screenMain.backImageView);
              } else {
                lockApplication.pl.load(R.drawable.person_l, lockApplication.screenMain.backImageView);
              }
            } else {
              // Uses the stored photo path if the file exists and falls back to errorload
              // otherwise. With no matching row the background is left as it was.
              Cursor cursor = LockApplication.database.rawQuery("SELECT photo FROM tb_friend WHERE phone=?;",
                  new String[] { phone });
              if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToNext();
                String picUrl = cursor.getString(0);
                if (picUrl != null && LockApplication.fileExists(picUrl)) {
                  lockApplication.pl.load(picUrl,1,lockApplication.screenMain.backImageView);
                } else {
                  lockApplication.pl.load(R.drawable.errorload,lockApplication.screenMain.backImageView);
                }
              }
              cursor.close();
            }
            lockApplication.screenMain.lv_chatList.setVisibility(View.VISIBLE);
            lockApplication.screenMain.et_chatInput.setVisibility(View.VISIBLE);
            lockApplication.screenMain.tv_chatInputSend.setVisibility(View.VISIBLE);
            // Records the open chat so later taps and the delete handler can compare against it.
            lockApplication.screenView.isChatting = phone;
            lockApplication.screenView.viewHeight = ScreenFriend.this.view.getHeight();
            // Cleared first so the chat list holds only this phone's messages after loadMessage.
            lockApplication.screenMain.messageList.clear();
            lockApplication.screenMain.loadMessage(phone);
          }
          lockApplication.isShowing = 1;
          // Page 1 of the pager is the chat page. It is reached whether or not the chat was
          // reloaded.
          lockApplication.screenView.viewPager.setCurrentItem(1);
        }
      });

      screenFriend.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
          // Stores the grid position of the long-pressed tile. Returning true consumes the event,
          // so the item click listener does not also fire.
          gridAdapter.setLongPress(position);
          gridAdapter.notifyDataSetChanged();
          return true;
        }
      });

      // Triggers a friend sync when the friend table is nearly empty.
      checkFriendList();
      iv_new_message = (ImageView) view.findViewById(R.id.iv_new_message);
      // The new-message icon is only made visible here, never hidden.
      if (lockApplication.newMessage && lockApplication.isShowing != 0) {
        iv_new_message.setVisibility(View.VISIBLE);
      }
      // Starts with no highlighted tile and no open buttons.
      gridAdapter.setClick(-1);
      gridAdapter.setLongPress(-1);
      gridAdapter.notifyDataSetChanged();
    }
  }

  private void checkFriendList() {
    Cursor cursor = LockApplication.database.rawQuery("SELECT * FROM tb_friend;", null);
    // Zero or one friend row asks the service to sync friends from the server.
    if (cursor.getCount() <= 1) {
      lockApplication.lockScreenService.syncFriends();
    }
    cursor.close();
  }

  private void loadPhoneList() {
    // Loads only into an empty list, so repeated calls do not add duplicates.
    if (friendsPhoneList.isEmpty()) {
      Cursor friendCursor = LockApplication.database.rawQuery(
          "SELECT phone FROM tb_friend WHERE phone NOT IN (SELECT phone FROM tb_message) ORDER BY id ASC;", null);
      while (friendCursor.moveToNext()) {
        friendsPhoneList.add(friendCursor.getString(0));
      }
      friendCursor.close();

      Cursor messageCursor = LockApplication.database.rawQuery(
          "SELECT phone, max(id) FROM tb_message GROUP BY phone ORDER BY id ASC;", null);
      while (messageCursor.moveToNext()) {
        friendsPhoneList.add(messageCursor.getString(0));
      }
      messageCursor.close();
    }
  }

  void refreshGridView(String phone) {
    // Appending puts the phone at the end of the list, which is grid position 0.
    friendsPhoneList.add(phone);
    gridAdapter.notifyDataSetChanged();
  }

  // The adapter of GridView
  class GridAdapter extends BaseAdapter {

    private Context context;
    GridView mView;
    final ScreenFriend friend;
    /**
     * Both fields hold grid positions, not list indexes; -1 means no tile is selected.
     */
    private int clickTemp = -1;
    private int longPressTemp = -1;

    @SuppressLint("NewApi") GridAdapter(ScreenFriend friend, Context localContext, GridView gridView) {
      this.friend = friend;
      context = localContext;
      mView = gridView;
    }

    @Override
    public int getCount() {
      return friend.friendsPhoneList.size();
    }

    @Override
    public Object getItem(int position) {
      return friend.friendsPhoneList.get(friend.friendsPhoneList.size() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      View itemView = null;
      if (position >= 0 && friend.friendsPhoneList.size() >= 0) {
        // The grid shows the newest entries first
        final int realPos = friend.friendsPhoneList.size() - 1 - position;
        final String phone = friend.friendsPhoneList.get(realPos);

        // Standard holder reuse: child views are looked up once per inflated tile and cached in
        // the tag.
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.screen_friend_list_template, null);

          viewHolder = new ViewHolder(this);
          viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_headportrait);
          viewHolder.notification = (ImageView) convertView.findViewById(R.id.iv_message_tip);
          viewHolder.deleteButton = (Button) convertView.findViewById(R.id.btn_deletefriend);
          viewHolder.clearButton = (Button) convertView.findViewById(R.id.btn_clearhistory);
          convertView.setTag(viewHolder);
        } else {
          viewHolder = (ViewHolder) convertView.getTag();
        }

        itemView = convertView;

        // Tags the thumbnail with the phone so downloadFile can find it later with
        // findViewWithTag. A recycled view is retagged here, so a stale download finds no tile.
        viewHolder.thumbnail.setTag(phone);
        setImageView(phone, viewHolder.thumbnail);

        // Any unread row for this phone shows the tip icon.
        Cursor cursor = LockApplication.database.rawQuery("SELECT isread FROM tb_message WHERE phone = ? AND isread = 0;",
            new String[] { phone });
        if (cursor != null && cursor.getCount() != 0) {
          viewHolder.notification.setVisibility(View.VISIBLE);
        } else {
          viewHolder.notification.setVisibility(View.GONE);
        }
        cursor.close();

        if (clickTemp == position) {
          friend.changeLight(viewHolder.thumbnail, 0, 1);
        } else {
          friend.changeLight(viewHolder.thumbnail, 0, 0);
        }

        // The listeners capture this bind's phone and realPos, so a click acts on the entry shown
        // when the tile was drawn.
        if (longPressTemp == position) {
          viewHolder.deleteButton.setVisibility(View.VISIBLE);
          viewHolder.deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
              // The entry "1" cannot be deleted; a toast is shown instead.
              if (phone.equals("1")) {
                LockApplication.showToast(friend.lockApplication, friend.lockApplication.getString(R.string.pass), false);
              } else {
                // Removes the cached photo file, then the friend and message rows, then the list
                // entry, and finally resets both selections before redrawing.
                Cursor friendCursor = LockApplication.database.rawQuery("SELECT photo FROM tb_friend WHERE phone=?;",
                    new String[] { phone });
                if (friendCursor.getCount() > 0) {
                  friendCursor.moveToNext();
                  String photoPath = friendCursor.getString(0);
                  if (LockApplication.fileExists(photoPath)) {
                    File filePath = new File(photoPath);
                    filePath.delete();
                  }
                }
                friendCursor.close();
                LockApplication.database.execSQL("DELETE FROM tb_friend WHERE phone=?;", new Object[] { phone });
                LockApplication.database.execSQL("DELETE FROM tb_message WHERE phone=?;", new Object[] { phone });
                friend.friendsPhoneList.remove(realPos);
                friend.gridAdapter.setLongPress(-1);
                friend.gridAdapter.setClick(-1);
                friend.gridAdapter.notifyDataSetChanged();
                // If the deleted friend's chat is open, hides the chat widgets, restores the lock
                // screen image and clears isChatting.
                if (phone.equals(friend.lockApplication.screenView.isChatting)) {
                  friend.lockApplication.screenMain.lv_chatList.setVisibility(View.INVISIBLE);
                  friend.lockApplication.screenMain.et_chatInput.setVisibility(View.INVISIBLE);
                  friend.lockApplication.screenMain.tv_chatInputSend.setVisibility(View.INVISIBLE);
                  friend.lockApplication.screenMain.setLockScreenImage();
                  friend.lockApplication.screenView.isChatting = null;
                }
                // Records the phone in tb_blacklist with synced = 0, then asks the service to
                // delete the friend remotely.
                LockApplication.database.execSQL("INSERT INTO tb_blacklist (phone, synced) VALUES (?,0);",
                    new Object[] { phone });
                friend.lockApplication.lockScreenService.delFriends(phone);
              }
            }
          });
          viewHolder.clearButton.setVisibility(View.VISIBLE);
          viewHolder.clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
              // Clearing history keeps the friend and removes only the messages. The open chat
              // list is emptied only if it shows this friend.
              LockApplication.database.execSQL("DELETE FROM tb_message WHERE phone =?;", new Object[] { phone });
              if (phone.equals(friend.lockApplication.screenView.isChatting)) {
                friend.lockApplication.screenMain.messageList.clear();
                friend.lockApplication.screenMain.chatViewAdapter.notifyDataSetChanged();
              }
              friend.gridAdapter.setLongPress(-1);
              friend.gridAdapter.notifyDataSetChanged();
            }
          });
        } else {
          viewHolder.deleteButton.setVisibility(View.GONE);
          viewHolder.clearButton.setVisibility(View.GONE);
        }

        // Each tile is a third of the screen in each direction. For example, a 1080x1920 screen
        // gives 360x640 tiles.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(friend.lockApplication.screenWidth / 3,
            friend.lockApplication.screenHeight / 3);
        itemView.setLayoutParams(layoutParams);
      }
      return itemView;
    }

    public void setClick(int clickTemp) {
      this.clickTemp = clickTemp;
    }

    public void setLongPress(int longPressTemp) {
      this.longPressTemp = longPressTemp;
    }

    public int getLongPress() {
      return longPressTemp;
    }

    class ViewHolder {

      ImageView thumbnail;
      Button clearButton;
      Button deleteButton;
      ImageView notification;
      final GridAdapter adapter;

      ViewHolder(GridAdapter gridAdapter) {
        adapter = gridAdapter;
      }
    }

    /**
     * Adds the URL to mTask before requesting it, so syncFriendPhoto skips a second download of
     * the same URL while this one is in flight. Both callbacks remove it again.
     */
    final void downloadFile(final String url, final String phone) {

      friend.lockApplication.lockScreenService.mTask.add(url);
      // The binary handler accepts only these content types; any other response goes to onFailure.
      String[] allowedTypes = new String[] { "image/png", "image/jpeg" };

      AsyncHttpClient client = new AsyncHttpClient();
      client.get(url, new BinaryHttpResponseHandler(allowedTypes) {

        @Override
        public void onFailure(int status, Header[] headers, byte[] binaryData, Throwable error) {
          friend.lockApplication.lockScreenService.mTask.remove(url);
          // On failure the stored cloud URL is blanked.
          LockApplication.database.execSQL("UPDATE tb_friend SET cloud='' WHERE phone = ?;", new Object[] { phone });
        }

        @Override
        public void onProgress(int bytesWritten, int totalSize) {
          super.onProgress(bytesWritten, totalSize);
        }

        @Override
        public void onRetry(int retryNo) {
          super.onRetry(retryNo);
        }

        @Override
        public void onSuccess(int status, Header[] headers, byte[] binaryData) {
          friend.lockApplication.lockScreenService.mTask.remove(url);

          // The file name is the MD5 of the phone, so each friend has one photo file, replaced by
          // every new download.
          String friendPhoneMD5 = MD5.encode(phone);
          String filePath = friend.lockApplication.photoPath + friendPhoneMD5;
          File target = new File(filePath);
          try {
            if (target.exists()) {
              target.delete();
            }
            target.createNewFile();
            OutputStream out = new FileOutputStream(target);
            try {
              out.write(binaryData);
            } finally {
              out.close();
            }
            // Saving the path lets setImageView find the file next time and compare its length
            // with psize.
            LockApplication.database.execSQL("UPDATE tb_friend SET photo = ? WHERE phone = ?;",
                new Object[] { filePath, phone });
            friend.lockApplication.lockScreenService.mTask.remove(url);

            // Finds the tile still tagged with this phone. If it has scrolled away or been
            // rebound, the result is null and only the file and row are updated.
            ImageView imageview = (ImageView) mView.findViewWithTag(phone);
            if (LockApplication.fileExists(filePath) && imageview != null) {
              friend.lockApplication.pl.load(filePath, 2, imageview);
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      });
    }

    /**
     * Stores the remote URL and the expected byte size that setImageView uses to detect a partial
     * file.
     */
    final void saveCloud(String phone, String photourl, int psize) {
      String sql = "update tb_friend set cloud=?, psize=? where phone=?;";
      LockApplication.database.execSQL(sql, new Object[] { photourl, psize, phone });
    }

    /**
     * Decides between the built-in picture, the cached file and a placeholder. A missing or
     * too-short file shows errorload and starts a fresh photo sync.
     */
    private void setImageView(String phone, ImageView imageview) {
      if (phone.equals("1")) {
        if (friend.lockApplication.hopesex == 0) {
          friend.lockApplication.pl.load(R.drawable.person_m, imageview);
        } else {
          friend.lockApplication.pl.load(R.drawable.person_l, imageview);
        }
      } else {
        Cursor cursor = LockApplication.database.rawQuery(
            "SELECT photo, cloud, psize FROM tb_friend WHERE phone=?;", new String[] { phone });

        if (cursor != null && cursor.getCount() > 0) {
          cursor.moveToNext();
          String photo = cursor.getString(cursor.getColumnIndex("photo"));
          int psize = cursor.getInt(cursor.getColumnIndex("psize"));

          if (!LockApplication.fileExists(photo)) {
            friend.lockApplication.pl.load(R.drawable.errorload, imageview);
            syncFriendPhoto(phone);
          } else {
            File file = new File(photo);
            // A file shorter than the recorded size is treated as incomplete. For example, a
            // 12000-byte file with psize 20000 triggers a re-download.
            if ((int) file.length() < psize) {
              friend.lockApplication.pl.load(R.drawable.errorload, imageview);
              syncFriendPhoto(phone);
            } else {
              friend.lockApplication.pl.load(photo, 2, imageview);
            }
          }
        } else {
          // No friend row: shows the placeholder without contacting the server.
          friend.lockApplication.pl.load(R.drawable.errorload, imageview);
        }
        cursor.close();
      }
    }

    /**
     * Posts the DES-encoded credentials and friend phone. The response body is DES-encoded JSON,
     * and failures are ignored.
     */
    private void syncFriendPhoto(final String phone) {

      RequestParams params = new RequestParams();
      params.put("username", DESUtil.encode(friend.lockApplication.username));
      params.put("userpass", DESUtil.encode(friend.lockApplication.userpass));
      params.put("ta", DESUtil.encode(phone));

      HttpUtil.post("/friend/get_friend_photo", params, new AsyncHttpResponseHandler() {
        @Override
        public void onFailure(int status, Header[] header, byte[] response, Throwable throwable) {
        }

        @Override
        public void onSuccess(int status, Header[] header, byte[] response) {
          try {
            // Decrypts the body before parsing. Any exception, including bad JSON, is caught and
            // printed.
            JSONObject jo = JSON.parseObject(DESUtil.decode(new String(response)));
            int loginState = jo.getIntValue("status");
            // Only status 1 carries a photo URL and size. These are stored first, then downloaded
            // unless the same URL is already in mTask.
            if (loginState == 1) {
              String photourl = jo.getString("photourl");
              int psize = jo.getIntValue("psize");
              saveCloud(phone, photourl, psize);
              if (!friend.lockApplication.lockScreenService.mTask.contains(photourl)) {
                downloadFile(photourl, phone);
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    }
  }
}

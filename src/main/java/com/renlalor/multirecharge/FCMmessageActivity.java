/*
 * Keeps the loaded messages in the messages field, which MessageAdapter reads for its count, items
 * and ids. showMessages opens the data source, reloads the list, closes it and sets a new adapter.
 * Each change, whether delete all or a row's delete icon, goes through the data source and then
 * showMessages, so the list matches storage after it. Back leaves by logintype_pref.
 */
package com.renlalor.multirecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalor.multirecharge.dmract.ProfileMenuActivityDMR;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the push messages MyFirebaseMessagingService stored, newest first; each can be deleted, or
 * all at once.
 */
public class FCMmessageActivity extends Activity {

    private ListView listmessages;
    private TextView txtnomessage;
    /**
     * Starts empty and is replaced, not changed in place, by each showMessages call.
     */
    private List<FcmMessage> messages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fcmmessage_screen);
        ImageView imageViewback = (ImageView) findViewById(R.id.imageViewback);
        ImageView imgdeleteall = (ImageView) findViewById(R.id.imgdeleteall);
        listmessages = (ListView) findViewById(R.id.listmessages);
        txtnomessage = (TextView) findViewById(R.id.txtnomessage);

        // Loaded before the listeners are set, so the list is filled as soon as the screen shows.
        showMessages();

        imgdeleteall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FcmMessageDataSource dataSource = new FcmMessageDataSource(FCMmessageActivity.this);
                dataSource.open();
                // The source is opened and closed around this one call, as around every other call
                // here, so no connection stays open between actions.
                dataSource.deleteall();
                dataSource.close();
                showMessages();
            }
        });
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    private void showMessages() {
        FcmMessageDataSource dataSource = new FcmMessageDataSource(FCMmessageActivity.this);
        dataSource.open();
        messages = dataSource.get(null);
        dataSource.close();
        // A new adapter is set because messages now refers to a new list. The adapter reads the
        // field on every call, so it shows whatever showMessages loaded last.
        listmessages.setAdapter(new MessageAdapter(FCMmessageActivity.this));
        // Shows the empty-list text only when nothing was loaded.
        txtnomessage.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Back to the profile menu that opened this screen, by logintype_pref as AboutusActivity does. */
    private void goBack() {
        String logintype = PreferenceManager.getDefaultSharedPreferences(FCMmessageActivity.this).getString("logintype_pref", "recharge");
        finish();
        // The match ignores case; any other login type opens ProfileMenuActivityDMR.
        if (logintype.equalsIgnoreCase("recharge")) {
            startActivity(new Intent(FCMmessageActivity.this, ProfileMenuActivity.class));
        } else {
            startActivity(new Intent(FCMmessageActivity.this, ProfileMenuActivityDMR.class));
        }
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /** One row a message: title, text, date and sender, and its delete icon. */
    public class MessageAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MessageAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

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
            // Uses the stored message id, so the item id stays the same across reloads.
            return messages.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Every text and the delete listener are set again below, so a
            // reused row never shows or deletes an earlier message.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fcmmessage_row, parent, false);
            }
            // Final so the delete listener captures this row's message.
            final FcmMessage message = messages.get(position);
            ((TextView) convertView.findViewById(R.id.texttitle)).setText(message.getTitle());
            ((TextView) convertView.findViewById(R.id.textmessage)).setText(message.getMessage());
            ((TextView) convertView.findViewById(R.id.textdate)).setText(message.getDateTime() + (message.getSender() == null ? "" : "  " + message.getSender()));
            convertView.findViewById(R.id.imgdelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FcmMessageDataSource dataSource = new FcmMessageDataSource(FCMmessageActivity.this);
                    dataSource.open();
                    // Deletes by stored id, and showMessages then rebuilds the list without it.
                    dataSource.deletemsg(message.getId());
                    dataSource.close();
                    showMessages();
                }
            });
            return convertView;
        }
    }
}

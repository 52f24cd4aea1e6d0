/*
 * Builds a vertical Android view for a Winlink mailbox: a persisted transport choice, a control
 * that starts or stops the client exchange, a folder spinner that filters the store's messages
 * into clickable rows, and a session log. refresh() compares cached revision counters with the
 * store and client, so the rows and log are rebuilt only when those counters change. Editing works
 * on a copy of a message held in composing, autosaved to Drafts 500 ms after each change.
 * Attachment picks and file exports return through result() with request codes 601 and 602, which
 * use composing and exportData to carry state across the activity round trip.
 */
package com.ralvenex.cj1radioham;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/** Winlink mail panel: transport choice, folders, composer and attachments. */
final class WinlinkPanel extends LinearLayout {
    private final Activity host;
    private final int ink, muted, accent;
    private final WinlinkStore store;
    private final WinlinkClient client;
    private final Spinner transport, folders;
    private final TextView status, exchange, log;
    private final LinearLayout rows;
    /**
     * Last store and client revisions shown on screen; code that needs an immediate rebuild resets
     * revision to -1 so refresh() sees a mismatch.
     */
    private long revision = -1, clientRevision = -1;
    private String folder = "Inbox";
    /**
     * Working copy of the message in the open composer, or null when no composer is open;
     * autosave, saveCompose, renderAttachments and result all check it.
     */
    private JSONObject composing;
    private EditText to, cc, subject, body;
    private LinearLayout attached;
    /**
     * Bytes waiting to be written once the create-document picker returns with request 602;
     * result() clears it after a successful write.
     */
    private byte[] exportData;
    private final Handler draftHandler = new Handler(Looper.getMainLooper());
    /**
     * Saves to Drafts without validating addresses; errors such as an oversized body are dropped,
     * so typing never raises a toast.
     */
    private final Runnable autosave = () -> { try { if (composing != null) saveCompose("Drafts", false); } catch (Exception ignored) {} };

    // Left-align both the selected spinner item and its dropdown rows.
    private ArrayAdapter<String> leftOptions(String[] values){return new ArrayAdapter<String>(host,android.R.layout.simple_spinner_dropdown_item,values){
        @Override public View getDropDownView(int position,View view,ViewGroup parent){TextView item=(TextView)super.getDropDownView(position,view,parent);item.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);return item;}
        @Override public View getView(int position,View view,ViewGroup parent){TextView item=(TextView)super.getView(position,view,parent);item.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);return item;}};}

    WinlinkPanel(Activity host,int ink,int muted,int accent){
        // The store and client are fetched through their get(host) accessors rather than created
        // here.
        super(host);this.host=host;this.ink=ink;this.muted=muted;this.accent=accent;store=WinlinkStore.get(host);client=WinlinkClient.get(host);
        setOrientation(VERTICAL);
        transport=new Spinner(host);transport.setAdapter(leftOptions(new String[]{"PACKET","TELENET"}));
        // Any stored value other than 1 selects PACKET, so a missing or unexpected setting falls
        // back to index 0.
        transport.setSelection(WinlinkStore.settings(host).getInt("transport",0)==1?1:0);
        transport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> p,View v,int i,long id){WinlinkStore.settings(host).edit().putInt("transport",i).apply();}
            public void onNothingSelected(AdapterView<?> p){}
        });
        addView(transport);
        status=label("",15,ink);addView(status);
        LinearLayout exchangeRow=new LinearLayout(host);exchangeRow.setOrientation(VERTICAL);
        // Toggles the exchange: cancel if running, otherwise start, passing true when TELENET
        // (index 1) is selected; refresh() then updates the button label and the transport lock.
        exchange=button("Send / Receive",()->{try{if(client.active)client.cancel();else client.start(transport.getSelectedItemPosition()==1);refresh();}catch(Exception e){error(e);}});
        exchangeRow.addView(exchange,new LayoutParams(-1,-2));addView(exchangeRow);
        // New messages are created with the stored callsign, or N0CALL when none is set.
        addView(button("Compose message",()->{try{compose(store.create(WinlinkStore.settings(host).getString("call","N0CALL")));}catch(Exception e){error(e);}}));
        folders=new Spinner(host);folders.setAdapter(leftOptions(new String[]{"Inbox","Outbox","Sent","Drafts","Trash"}));
        folders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            // The store has not changed, so revision is reset to force refresh() to rebuild rows
            // for the new folder.
            public void onItemSelected(AdapterView<?> p,View v,int i,long id){folder=String.valueOf(p.getItemAtPosition(i));revision=-1;refresh();}
            public void onNothingSelected(AdapterView<?> p){}
        });
        addView(folders);rows=new LinearLayout(host);rows.setOrientation(VERTICAL);addView(rows);
        // refresh() runs last because it reads every view created above.
        addView(label("SESSION",12,accent));log=label("",13,muted);addView(log);refresh();
    }
    TextView button(String t,Runnable r){TextView b=label(t,16,accent);b.setGravity(Gravity.CENTER);b.setMinimumHeight(dp(48));b.setOnClickListener(v->r.run());return b;}
    LinearLayout column(){LinearLayout l=new LinearLayout(host);l.setOrientation(VERTICAL);l.setPadding(dp(12),0,dp(12),0);return l;}
    /**
     * Converts dp to pixels, rounded to the nearest pixel: 48 dp at density 2.75 gives 132 + 0.5,
     * truncated to 132.
     */
    int dp(int v){return (int)(v*getResources().getDisplayMetrics().density+.5f);}
    void error(Exception e){Toast.makeText(host,e.getMessage(),Toast.LENGTH_LONG).show();}
    /**
     * Adds a caption label and then the field to l; multi-line fields get at least six lines and
     * top gravity so text starts at the top.
     */
    EditText input(LinearLayout l,String hint,String value,boolean multi){
        l.addView(label(hint,13,muted));EditText e=new EditText(host);e.setTextColor(ink);e.setText(value);e.setGravity(Gravity.CENTER);
        e.setSingleLine(!multi);if(multi){e.setMinLines(6);e.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);}
        l.addView(e);return e;
    }
    TextView label(String t,int sp,int color){TextView v=new TextView(host);v.setText(t);v.setGravity(Gravity.CENTER);v.setTextSize(sp);v.setTextColor(color);v.setPadding(dp(4),dp(7),dp(4),dp(7));return v;}
    ScrollView scrolling(View child){ScrollView s=new ScrollView(host);s.addView(child);return s;}

    void refresh(){
        // The transport cannot be changed while an exchange is running.
        transport.setEnabled(!client.active);
        status.setText(client.status);exchange.setText(client.active?"Stop exchange":"Send / Receive");
        // The log text is re-read only when the client reports a new revision.
        if(clientRevision!=client.revision){clientRevision=client.revision;log.setText(client.log());}
        // Rows are rebuilt only when the store revision differs from the one last shown.
        if(revision==store.revision)return;revision=store.revision;rows.removeAllViews();int n=0;
        for(JSONObject m:store.all()){
            if(!m.optString("folder").equals(folder))continue;
            // The default covers only a missing subject, so an empty subject is also replaced with
            // "(No subject)".
            n++;String subject=m.optString("subject","(No subject)");TextView r=label((subject.isEmpty()?"(No subject)":subject)+"\n"+m.optString("from")+" · "+
                new SimpleDateFormat("MMM d HH:mm",Locale.getDefault()).format(new Date(m.optLong("date")))+
                (m.optJSONArray("files")!=null&&m.optJSONArray("files").length()>0?" · attachments":""),15,ink);
            r.setOnClickListener(v->open(m));rows.addView(r);
        }
        // Shows a placeholder when no message matched the selected folder.
        if(n==0)rows.addView(label("No messages in "+folder,14,muted));
    }

    /**
     * Draft form of recipients: splits on semicolons or commas, trims, drops empty parts and keeps
     * the rest unchecked, so "a;; b," yields ["a","b"].
     */
    private JSONArray rawAddresses(String value){JSONArray a=new JSONArray();for(String p:value.split("[;,]"))if(!p.trim().isEmpty())a.put(p.trim());return a;}
    /**
     * Accepts a callsign of 3–6 letters or digits with an optional SSID of 1–2 digits, for example
     * "RALVENEX-10". It also accepts an email address with an optional "SMTP:" prefix. Matching
     * ignores case.
     */
    private JSONArray addresses(String value)throws Exception{JSONArray a=new JSONArray();for(String p:value.split("[;,]")){p=p.trim();if(p.isEmpty())continue;if(!p.matches("(?i)([A-Z0-9]{3,6}(-[0-9]{1,2})?|(?:SMTP:)?[A-Z0-9.!#$%&'*+/=?^_`{|}~-]+@[A-Z0-9.-]+\\.[A-Z]{2,})"))throw new IllegalArgumentException("Invalid recipient: "+p);a.put(p);}return a;}
    /**
     * Joins with "; " so the text splits back into the same list; a null array gives an empty
     * string.
     */
    private static String joined(JSONArray a){StringBuilder b=new StringBuilder();if(a!=null)for(int i=0;i<a.length();i++){if(i>0)b.append("; ");b.append(a.optString(i));}return b.toString();}
    private void compose(JSONObject draft){
        // Queued mail cannot be edited while an exchange is running; the composer does not open.
        if(client.active&&draft.optString("folder").equals("Outbox")){Toast.makeText(host,"Stop the exchange before editing queued mail",Toast.LENGTH_SHORT).show();return;}
        // Copies the message through its JSON text so edits leave the caller's object untouched
        // until saveCompose stores the copy.
        try{composing=new JSONObject(draft.toString());}catch(Exception e){error(e);return;}
        // A stored queueError is shown in red so the user knows why the message was sent back for
        // editing.
        LinearLayout l=column();if(!composing.optString("queueError").isEmpty())l.addView(label("Needs editing: "+composing.optString("queueError"),14,0xffb71c1c));
        to=input(l,"To · callsign or email; separate with semicolons",joined(composing.optJSONArray("to")),false);
        cc=input(l,"Cc · optional",joined(composing.optJSONArray("cc")),false);
        subject=input(l,"Subject",composing.optString("subject"),false);
        body=input(l,"Message",composing.optString("body"),true);
        EditText[] watched={to,cc,subject,body};
        for(EditText field:watched)field.addTextChangedListener(new TextWatcher(){
            // Debounces autosave: each change cancels the pending save and schedules a new one 500
            // ms later.
            public void beforeTextChanged(CharSequence s,int a,int b,int c){} public void onTextChanged(CharSequence s,int a,int b,int c){draftHandler.removeCallbacks(autosave);draftHandler.postDelayed(autosave,500);}
            public void afterTextChanged(Editable s){}
        });
        attached=column();l.addView(attached);renderAttachments();
        // The picked file comes back through result() with request code 601.
        l.addView(button("Add attachment",()->host.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE),601)));
        // Buttons get null listeners here and real ones in the show listener, because
        // AlertDialog's own handlers close the dialog even when validation fails.
        AlertDialog dialog=new AlertDialog.Builder(host).setTitle("Compose Winlink mail").setView(scrolling(l))
            .setNegativeButton("Save draft",null).setNeutralButton("Discard",null).setPositiveButton("Queue",null).create();
        dialog.setOnShowListener(d->{
            // Queue validates and moves to Outbox; on any error the dialog stays open and a toast
            // shows the message.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v->{try{saveCompose("Outbox",true);dialog.dismiss();}catch(Exception e){error(e);}});
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v->{try{saveCompose("Drafts",false);dialog.dismiss();}catch(Exception e){error(e);}});
            // Discard moves the message to Trash; a failed move is ignored and the dialog still
            // closes.
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v->{try{store.move(composing.getString("mid"),"Trash");}catch(Exception ignored){}composing=null;dialog.dismiss();});
        });
        // Back or an outside tap keeps the edits as a draft; the dismiss listener then runs as
        // well.
        dialog.setOnCancelListener(d->{try{saveCompose("Drafts",false);}catch(Exception e){error(e);}});
        // Every way out ends here: stop pending autosave, drop composer state and force the list
        // to rebuild.
        dialog.setOnDismissListener(d->{draftHandler.removeCallbacks(autosave);composing=null;attached=null;revision=-1;refresh();});
        dialog.show();
    }
    private void saveCompose(String destination,boolean validate)throws Exception{
        // An empty, unvalidated composer with no attachments is not saved, so an untouched new
        // message leaves no draft.
        if(composing==null||(!validate&&to.length()==0&&cc.length()==0&&subject.length()==0&&body.length()==0&&(composing.optJSONArray("files")==null||composing.optJSONArray("files").length()==0)))return;
        // Drafts keep recipients as typed; queuing validates each one and throws on the first
        // invalid entry.
        JSONArray tos=validate?addresses(to.getText().toString()):rawAddresses(to.getText().toString());
        JSONArray ccs=validate?addresses(cc.getText().toString()):rawAddresses(cc.getText().toString());
        if(validate){if(tos.length()==0)throw new IllegalArgumentException("Enter at least one recipient");
            // The subject must be non-blank, a single line and at most 128 characters.
            if(subject.getText().toString().trim().isEmpty()||subject.getText().toString().contains("\n")||subject.length()>128)throw new IllegalArgumentException("Enter a subject, up to 128 characters");
            if(body.getText().toString().trim().isEmpty())throw new IllegalArgumentException("Enter a message body before queuing");}
        // The body limit applies to drafts as well as queued mail.
        if(body.length()>100000)throw new IllegalArgumentException("Message body too large");
        if(validate)composing.remove("queueError");
        // Attachments need no copying here because they already live in composing's files array.
        composing.put("to",tos).put("cc",ccs).put("subject",subject.getText().toString()).put("body",body.getText().toString()).put("folder",destination);
        store.save(composing);
    }
    private void renderAttachments(){
        // Does nothing once the composer is closed.
        if(attached==null||composing==null)return;attached.removeAllViews();JSONArray files=composing.optJSONArray("files");
        if(files==null)return;
        // Each button captures its index; removing and re-rendering rebuilds all buttons so the
        // later indexes shift down correctly.
        for(int f=0;f<files.length();f++){JSONObject file=files.optJSONObject(f);int index=f;attached.addView(button(file.optString("name")+" · Remove",()->{files.remove(index);renderAttachments();draftHandler.removeCallbacks(autosave);draftHandler.postDelayed(autosave,500);}));}
    }
    private void open(JSONObject m){
        String box=m.optString("folder");
        // Drafts and Outbox messages open in the composer instead of the reader.
        if(box.equals("Drafts")||box.equals("Outbox")){compose(m);return;}
        LinearLayout l=column();l.addView(label("From: "+m.optString("from")+"\nTo: "+joined(m.optJSONArray("to"))+"\nCc: "+joined(m.optJSONArray("cc")),13,muted));
        TextView text=label(m.optString("body"),15,ink);text.setTextIsSelectable(true);l.addView(text);
        JSONArray files=m.optJSONArray("files");
        // Decodes the attachment into exportData now; the bytes are written when the save picker
        // returns with 602.
        if(files!=null)for(int f=0;f<files.length();f++){JSONObject file=files.optJSONObject(f);l.addView(button("Save "+file.optString("name"),()->{try{exportData=Base64.decode(file.getString("data"),Base64.NO_WRAP);host.startActivityForResult(new Intent(Intent.ACTION_CREATE_DOCUMENT).setType("application/octet-stream").addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_TITLE,file.optString("name","attachment.bin")),602);}catch(Exception e){error(e);}}));}
        l.addView(button("Forward",()->reply(m,true)));
        // Exports a plain-text file with CRLF headers and a blank line before the body, named
        // after the message id.
        l.addView(button("Export message",()->{try{exportData=("From: "+m.optString("from")+"\r\nTo: "+joined(m.optJSONArray("to"))+"\r\nSubject: "+m.optString("subject")+"\r\n\r\n"+m.optString("body")).getBytes("UTF-8");host.startActivityForResult(new Intent(Intent.ACTION_CREATE_DOCUMENT).setType("text/plain").addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_TITLE,m.optString("mid")+".txt"),602);}catch(Exception e){error(e);}}));
        // Restore goes to previousFolder, else receivedAs, else Inbox; both actions force a list
        // rebuild.
        new AlertDialog.Builder(host).setTitle(m.optString("subject","Message")).setView(scrolling(l))
            .setPositiveButton("Reply",(d,w)->reply(m,false)).setNeutralButton(box.equals("Trash")?"Restore":"Trash",(d,w)->{try{store.move(m.getString("mid"),box.equals("Trash")?m.optString("previousFolder",m.optString("receivedAs","Inbox")):"Trash");revision=-1;refresh();}catch(Exception e){error(e);}})
            .setNegativeButton("Close",null).show();
    }
    private void reply(JSONObject source,boolean forward){
        try{JSONObject m=store.create(WinlinkStore.settings(host).getString("call","N0CALL"));
            // The quoted original follows two blank lines and a separator line naming the sender.
            m.put("subject",(forward?"Fwd: ":"Re: ")+source.optString("subject")).put("body","\n\n--- "+source.optString("from")+" ---\n"+source.optString("body"));
            // A reply addresses the original sender only; a forward carries the source's files
            // array, which compose copies before editing.
            if(!forward)m.put("to",new JSONArray().put(source.optString("from")));else m.put("files",source.optJSONArray("files"));compose(m);
        }catch(Exception e){error(e);}
    }
    /**
     * Handles picker results: 601 adds an attachment to the open composer; 602 writes exportData
     * to the chosen file.
     */
    void result(int request,int result,Intent data){
        // A cancelled picker or a result without a URI is ignored.
        try{if(result!=Activity.RESULT_OK||data==null||data.getData()==null)return;
            // An attachment cannot be added once its composer has closed.
            if(request==601){ if(composing==null)throw new IOException("Composer closed");
                // The size check runs before each write, so a file of exactly 131072 bytes passes
                // and 131073 fails.
                ByteArrayOutputStream out=new ByteArrayOutputStream();try(InputStream in=host.getContentResolver().openInputStream(data.getData())){byte[] b=new byte[8192];int n;while((n=in.read(b))>0){if(out.size()+n>131072)throw new IOException("Attachments limited to 128 KB each for packet radio");out.write(b,0,n);}}
                // Uses the document's display name when the provider supplies one.
                String name="attachment.bin";try(Cursor c=host.getContentResolver().query(data.getData(),new String[]{OpenableColumns.DISPLAY_NAME},null,null,null)){if(c!=null&&c.moveToFirst())name=c.getString(0);} 
                // The count limit is checked after reading, so a fifth file is read and then
                // rejected.
                JSONArray files=composing.optJSONArray("files");if(files==null)composing.put("files",files=new JSONArray());if(files.length()>=4)throw new IOException("Use at most four attachments per message");
                // Stores the bytes as Base64 without line breaks, redraws the list and schedules
                // an autosave like a text edit.
                files.put(new JSONObject().put("name",name==null||name.isEmpty()?"attachment.bin":name).put("data",Base64.encodeToString(out.toByteArray(),Base64.NO_WRAP)));renderAttachments();draftHandler.removeCallbacks(autosave);draftHandler.postDelayed(autosave,500);
            }else if(request==602&&exportData!=null){try(OutputStream out=host.getContentResolver().openOutputStream(data.getData())){out.write(exportData);}exportData=null;Toast.makeText(host,"Saved",Toast.LENGTH_SHORT).show();}
        }catch(Exception e){error(e);} }
}

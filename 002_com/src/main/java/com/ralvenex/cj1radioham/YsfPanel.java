/*
 * Shows either the YSF settings form or a connection dashboard, chosen by the constructor flag.
 * The dashboard uses a RoipPage's views and toggles the link through the running RadioService.
 * Each refresh mirrors the service status and redraws the call list from YsfHistory only when its
 * revision changed. Settings pass through prefs, whose one-time seeding supplies reflector
 * defaults, and YsfFrame.Profile checks them before saving.
 */
package com.ralvenex.cj1radioham;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class YsfPanel extends LinearLayout {
    private final Activity host;
    private final int ink,muted,accent;
    private RoipPage dashboard;
    private TextView volume,status,profile,destination,connect,voice;
    private LinearLayout rows;
    private long revision=-1;

    YsfPanel(Activity host,int ink,int muted,int accent,boolean settings){
        super(host);
        this.host=host;
        this.ink=ink;
        this.muted=muted;
        this.accent=accent;
        setOrientation(VERTICAL);
        // Settings mode leaves status null, which makes refresh return at once.
        if(settings){settings();return;}
        dashboard=new RoipPage(host,ink,muted,accent);
        volume=dashboard.volume;status=dashboard.status;profile=dashboard.server;
        destination=dashboard.destination;connect=dashboard.connect;voice=dashboard.detail;
        rows=dashboard.rows;
        VolumeControl.bind(volume,this::refresh);
        connect.setOnClickListener(v->{try{
            RadioService own=RadioService.current;
            // With no service running, the message reaches the user as a toast through the catch
            // below.
            if(own==null)throw new IllegalStateException("Start the radio service with the top-bar icon first");
            // Toggles on the client's wanted flag, so a link that is wanted but not yet up is
            // disconnected on tap.
            if(own.ysfVoice!=null&&own.ysfVoice.client.wanted)own.disconnectYsf();else own.connectYsf();
            refresh();
        }catch(Exception e){Toast.makeText(host,e.getMessage(),Toast.LENGTH_LONG).show();}});
        addView(dashboard,new LayoutParams(-1,-1));
        refresh();
    }

    static SharedPreferences prefs(Context context){
        SharedPreferences own=context.getSharedPreferences("ysf",Context.MODE_PRIVATE);
        // The flag makes the seeding run once, so later edits to reflector, host or port survive;
        // the callsign is never seeded and falls back to N0CALL.
        if(!own.getBoolean("swla337ProfileApplied",false)){
            own.edit().putBoolean("swla337ProfileApplied",true)
                .putString("reflector","54634").putString("host","ysf.reflector.example").putInt("port",42000).apply();
        }
        return own;
    }

    /**
     * The Profile constructor throws IllegalArgumentException if stored values fail its checks.
     */
    static YsfFrame.Profile profile(Context context){
        SharedPreferences own=prefs(context);
        return new YsfFrame.Profile(own.getString("call","N0CALL"),
            own.getString("host","ysf.reflector.example"),own.getInt("port",42000),
            own.getString("reflector","54634"));
    }

    /**
     * Rounds to the nearest pixel: 48 dp at density 2.0 gives 96.
     */
    private int dp(int value){return (int)(value*getResources().getDisplayMetrics().density+.5f);}

    private TextView label(String text,int size,int color){
        TextView out=new TextView(host);
        out.setText(text);
        out.setTextSize(size);
        out.setTextColor(color);
        out.setGravity(Gravity.CENTER);
        out.setPadding(dp(4),dp(8),dp(4),dp(8));
        return out;
    }

    private TextView button(String text,Runnable action){
        TextView out=label(text,16,accent);
        out.setMinHeight(dp(48));
        out.setOnClickListener(v->action.run());
        return out;
    }

    /**
     * Appends a caption, then the field, to this panel, so fields appear in call order.
     */
    private EditText input(String text,String value){
        addView(label(text,13,muted));
        EditText out=new EditText(host);
        out.setSingleLine(true);
        out.setTextColor(ink);
        out.setText(value);
        addView(out);
        return out;
    }

    private void settings(){
        SharedPreferences own=prefs(host);
        EditText call=input("Callsign \u00b7 no SSID",own.getString("call","N0CALL"));
        EditText reflector=input("YSF reflector ID",own.getString("reflector","54634"));
        EditText server=input("Reflector hostname",own.getString("host","ysf.reflector.example"));
        EditText port=input("UDP port",String.valueOf(own.getInt("port",42000)));
        reflector.setInputType(InputType.TYPE_CLASS_NUMBER);
        port.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(label("DN voice \u00b7 YSF reflectors",14,muted));
        addView(button("SAVE",()->{try{
            RadioService own2=RadioService.current;
            // Saving is refused while a connection is wanted.
            if(own2!=null&&own2.ysfVoice!=null&&own2.ysfVoice.client.wanted)
                throw new IllegalStateException("Disconnect YSF before changing settings");
            // Profile trims and validates; its message, or the NumberFormatException from an empty
            // or non-numeric port, becomes the toast.
            YsfFrame.Profile value=new YsfFrame.Profile(call.getText().toString(),server.getText().toString(),
                Integer.parseInt(port.getText().toString()),reflector.getText().toString());
            // commit writes synchronously and stores the normalized values, such as the
            // upper-cased callsign.
            if(!own.edit().putString("call",value.call).putString("host",value.host)
                .putInt("port",value.port).putString("reflector",value.reflector).commit())
                throw new Exception("Unable to save settings");
            Toast.makeText(host,"YSF settings saved",Toast.LENGTH_SHORT).show();
        }catch(Exception e){Toast.makeText(host,e.getMessage(),Toast.LENGTH_LONG).show();}}));
    }

    void refresh(){
        if(status==null)return;
        RadioService core=RadioService.current;
        YsfVoice own=core==null?null:core.ysfVoice;
        SharedPreferences prefs=prefs(host);
        profile.setText(prefs.getString("host","ysf.reflector.example")+":"+prefs.getInt("port",42000));
        destination.setText("YSF "+prefs.getString("reflector","54634"));
        status.setText(own==null?"Disconnected":own.client.status);
        // Adds the client's notice on a second line only when it is not empty.
        dashboard.detail(own==null?"DN voice":own.status+(own.client.notice.isEmpty()?"":"\n"+own.client.notice));
        connect.setText(own!=null&&own.client.wanted?"Disconnect YSF":"Connect YSF");
        volume.setText(VolumeControl.text(host));
        YsfHistory history=YsfHistory.get(host);
        // revision starts at -1, so the first refresh always builds the list, and later ones skip
        // it until history saves again.
        if(revision!=history.revision){
            revision=history.revision;
            rows.removeAllViews();
            JSONArray calls=history.entries();
            if(calls.length()==0)dashboard.empty();
            for(int i=0;i<calls.length();i++){
                JSONObject row=calls.optJSONObject(i);
                if(row==null)continue;
                // Each row pairs the local time as HH:mm:ss and the callsign with the reflector.
                dashboard.row(new SimpleDateFormat("HH:mm:ss",Locale.getDefault())
                    .format(new Date(row.optLong("time")))+" \u00b7 "+row.optString("call"),row.optString("reflector"));
            }
        }
    }
}

/*
 * Shows the device clock shifted by a user-set offset in seconds, and the seconds elapsed in the
 * current cycle of a chosen period, with cycles counted from midnight of the shifted time. Three
 * period lengths, the active period and the offset are stored in the "Period" preferences file.
 * onCreate loads them, wires buttons that change them and write each change straight back, and
 * builds a one-second timer that redraws every value. onResume starts that timer and keeps the
 * screen on, and onPause cancels both. The selected period is found by comparing values with the
 * three lengths, not by an index.
 */
package mellerio.droid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;

@SuppressLint("InflateParams")
public class Mellerio extends Activity {

	TextView SYStime;
	TextView Szamlalo;
	TextView off_set;
	Button textinfo;
	Button off_minus;
	Button off_plus;
	Button peri_set;
	Button peri_1;
	Button peri_2;
	Button peri_3;
	/**
	 * Defaults in seconds, used only when the preferences hold no saved value for the matching
	 * key.
	 */
	long perido_1=1;
	long perido_2=2;
	long perido_3=3;
	/**
	 * Active period in seconds. Highlighting and editing act on whichever of the three lengths
	 * equals it, so two equal lengths both match.
	 */
	long perido =3;	
	long Szamlal=0;
	/**
	 * Seconds added to system time; it starts at zero when nothing was saved.
	 */
	long offset;
	private CountDownTimer countDownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mellerio_layout);

		SYStime=findViewById(R.id.SYStime);
		Szamlalo=findViewById(R.id.Szamlalo);
		textinfo=findViewById(R.id.textinfo);	
		off_set=findViewById(R.id.Off_set);	
		off_minus=findViewById(R.id.Off_minus);
		off_plus=findViewById(R.id.Off_plus);
		peri_set=findViewById(R.id.Peri_set);
		peri_1=findViewById(R.id.Peri_1);
		peri_2=findViewById(R.id.Peri_2);
		peri_3=findViewById(R.id.Peri_3);

		// beálító fájlok az adatokra
		SharedPreferences periodus = getSharedPreferences("Period", MODE_PRIVATE); 
		// Each getLong falls back to the field's current value, so a fresh install keeps 1, 2 and
		// 3 seconds with period 3 selected.
		perido_1=periodus.getLong("Period_1", perido_1);
		perido_2=periodus.getLong("Period_2", perido_2);
		perido_3=periodus.getLong("Period_3", perido_3);
		perido=periodus.getLong("Period_v", perido);
		offset=periodus.getLong("Offset", offset);
		// Every length equal to the active period is painted yellow. The others keep their layout
		// colour until a selection button recolours them.
		if (perido==perido_1)peri_1.setTextColor(Color.YELLOW); 
		if (perido==perido_2)peri_2.setTextColor(Color.YELLOW); 
		if (perido==perido_3)peri_3.setTextColor(Color.YELLOW); 

		// started in onResume
		countDownTimer = new CountDownTimer(100000000,1000) { 
			@Override
			public void onTick(long millisUntilFinished) {

				long Ora_t;
				long Min_t;
				long Sec_t;
				long Sec_nap;
				long Time_SYS = System.currentTimeMillis();	
				// The offset is in seconds and the clock is in milliseconds, so an offset of -3
				// moves the shown time back 3000 ms.
				Time_SYS +=(offset*1000); 
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");  
				SYStime.setText(sdf.format(Time_SYS));
				SimpleDateFormat ora = new SimpleDateFormat("HH");  
				Ora_t=Long.parseLong(ora.format(Time_SYS));
				SimpleDateFormat min= new SimpleDateFormat("mm");  
				Min_t=Long.parseLong(min.format(Time_SYS));
				SimpleDateFormat sec= new SimpleDateFormat("ss");  
				Sec_t=Long.parseLong(sec.format(Time_SYS));
				// Seconds since midnight of the shifted time in the default time zone. For
				// example, 13:05:07 gives 7 + 300 + 46800 = 47107. With a period of 90, the
				// counter then shows 47107 % 90 = 37.
				Sec_nap=Sec_t+(Min_t*60)+(Ora_t*3600);
				// position within the current period, counted from midnight
				long akt_sec=perido!=0 ? Sec_nap%perido : 0;
				Szamlalo.setText(String.valueOf(akt_sec));

				// Redrawn on every tick, so a change from the +/- buttons appears within one
				// second.
				off_set.setText(Html.fromHtml("Offset:"
				+ "<big><big><b>"+"     "+String.valueOf(offset)+"    "));

				// Labels are refreshed on every tick, which is how an edited length shows up on
				// its button without a separate redraw.
				peri_1.setText(" "+String.valueOf(perido_1)+" ");
				peri_2.setText(" "+String.valueOf(perido_2)+" ");
				peri_3.setText(" "+String.valueOf(perido_3)+" ");

				Log.d("SZINK","Periódus:"+perido);
				Log.d("SZINK","Akt_sec:"+akt_sec);
			}

			@Override
			public void onFinish() {
			}

		};		

		// Opens an information dialog. Its single button only closes it.
		textinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(Mellerio.this);
				alertDialog.setTitle("Mellerio v2.0");
				alertDialog.setIcon(R.drawable.metz_logo);
				alertDialog.setMessage(Html.fromHtml("Minta Labor 2016.09.19.\n" 
				+ "Jelzőlámpa periódus idejét kijelző alkalmazás.<br/>" 
				+ "<br/>System időhöz szinkronizálva<br/><br/><b><big><font color=red>Csak tájékoztatásul !"));
				alertDialog.setNegativeButton(Html.fromHtml("<big><b>Rendben"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.show();
			}
		});

		// Each press moves the clock by one second. commit writes synchronously, so the value
		// survives a restart, and the next tick shows it.
		off_minus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				offset--;
				SharedPreferences periodus = getSharedPreferences("Period", MODE_PRIVATE);
				SharedPreferences.Editor saveEditor = periodus.edit();
				saveEditor.putLong("Offset", offset);
				saveEditor.commit();
			}
		});

		off_plus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				offset++;
				SharedPreferences periodus = getSharedPreferences("Period", MODE_PRIVATE);
				SharedPreferences.Editor saveEditor = periodus.edit();
				saveEditor.putLong("Offset", offset);
				saveEditor.commit();
			}
		});

		// Opens one edit dialog for each length that equals the active period. The three checks
		// run one after another before any dialog is answered, so equal lengths stack several
		// dialogs.
		peri_set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(perido==perido_1){
					AlertDialog.Builder alert1 = new AlertDialog.Builder(Mellerio.this);
					alert1.setTitle("1. idő:  "+perido_1+" sec");
					alert1.setIcon(R.drawable.ic_launcher);
					final EditText input1 = new EditText(Mellerio.this);
					input1.setTextSize(30);
					input1.setInputType(InputType.TYPE_CLASS_NUMBER);
					alert1.setView(input1);
					alert1.setPositiveButton(Html.fromHtml("<big><b>Rendben"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
							String period_in = input1.getText().toString();
							// Empty input keeps the old length. Confirming still selects it and
							// saves it. An input of 0 makes the tick show 0 through the zero
							// guard.
							if (!period_in.equals("")) {
								perido_1 = Long.parseLong(period_in);
							}
							Log.d("SZINK","Start id: "+perido_1);
							// The active period follows the edited value, so the same button stays
							// the matching one, and the highlight stays correct without
							// recolouring.
							perido=perido_1;
							SharedPreferences periodus = getSharedPreferences("Period", MODE_PRIVATE);
							SharedPreferences.Editor saveEditor = periodus.edit();
							saveEditor.putLong("Period_1",perido);
							saveEditor.putLong("Period_v",perido); 
							saveEditor.commit();
						}
					});

					alert1.setNegativeButton(Html.fromHtml("<big><b>Marad"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
						}
					});
					Dialog dialog1 = alert1.create();
					// Forces the soft keyboard open as soon as the dialog appears, so a number can
					// be typed straight away.
					dialog1.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					dialog1.show();  
				}

				// Same flow as the first length, stored under "Period_2".
				if(perido==perido_2){
					AlertDialog.Builder alert2 = new AlertDialog.Builder(Mellerio.this);
					alert2.setTitle("2. idő:  "+perido_2+" sec");
					alert2.setIcon(R.drawable.ic_launcher);
					final EditText input2 = new EditText(Mellerio.this);
					input2.setTextSize(30);
					input2.setInputType(InputType.TYPE_CLASS_NUMBER);
					alert2.setView(input2);
					alert2.setPositiveButton(Html.fromHtml("<big><b>Rendben"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
							String period_in = input2.getText().toString();
							if (!period_in.equals("")) {
								perido_2 = Long.parseLong(period_in);
							}
							Log.d("SZINK","Start id: "+perido_2);
							perido=perido_2;
							SharedPreferences periodus = getSharedPreferences("Period", MODE_PRIVATE);
							SharedPreferences.Editor saveEditor = periodus.edit();
							saveEditor.putLong("Period_2",perido);
							saveEditor.putLong("Period_v",perido);
							saveEditor.commit();
						}
					});

					alert2.setNegativeButton(Html.fromHtml("<big><b>Marad"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
						}
					});
					Dialog dialog2 = alert2.create();
					dialog2.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					dialog2.show();  
				}

				// Same flow again, stored under "Period_3".
				if(perido==perido_3){
					AlertDialog.Builder alert3 = new AlertDialog.Builder(Mellerio.this);
					alert3.setTitle("3. idő:  "+perido_3+" sec");
					alert3.setIcon(R.drawable.ic_launcher);
					final EditText input3 = new EditText(Mellerio.this);
					input3.setTextSize(30);
					input3.setInputType(InputType.TYPE_CLASS_NUMBER);
					alert3.setView(input3);
					alert3.setPositiveButton(Html.fromHtml("<big><b>Rendben"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
							String period_in = input3.getText().toString();
							if (!period_in.equals("")) {
								perido_3 = Long.parseLong(period_in);
							}
							Log.d("SZINK","Start id: "+perido_3);
							perido=perido_3;
							SharedPreferences periodus = getSharedPreferences("Period", MODE_PRIVATE);
							SharedPreferences.Editor saveEditor = periodus.edit();
							saveEditor.putLong("Period_3",perido);
							saveEditor.putLong("Period_v",perido);
							saveEditor.commit();
						}
					});

					alert3.setNegativeButton(Html.fromHtml("<big><b>Marad"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
						}
					});
					Dialog dialog3 = alert3.create();
					dialog3.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					dialog3.show();  
				}
			}
		});

		// Selecting a length makes it active, highlights only this button and saves just
		// "Period_v". The lengths themselves change only through the edit dialog.
		peri_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				perido=perido_1;
				peri_1.setTextColor(Color.YELLOW);
				// Opaque grey used for the buttons that are not selected.
				peri_2.setTextColor(0xFFA6A6A6);
				peri_3.setTextColor(0xFFA6A6A6);

				SharedPreferences periodus = getSharedPreferences("Period", MODE_PRIVATE);
				SharedPreferences.Editor saveEditor = periodus.edit();
				saveEditor.putLong("Period_v",perido);
				saveEditor.commit();	
			}
		});

		peri_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				perido=perido_2;
				peri_1.setTextColor(0xFFA6A6A6);
				peri_2.setTextColor(Color.YELLOW);
				peri_3.setTextColor(0xFFA6A6A6);

				SharedPreferences periodus = getSharedPreferences("Period", MODE_PRIVATE);
				SharedPreferences.Editor saveEditor = periodus.edit();
				saveEditor.putLong("Period_v",perido);
				saveEditor.commit();
			}
		});

		peri_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				perido=perido_3;
				peri_1.setTextColor(0xFFA6A6A6);
				peri_2.setTextColor(0xFFA6A6A6);
				peri_3.setTextColor(Color.YELLOW);

				SharedPreferences periodus = getSharedPreferences("Period", MODE_PRIVATE);
				SharedPreferences.Editor saveEditor = periodus.edit();
				saveEditor.putLong("Period_v",perido);
				saveEditor.commit();

			}
		});	

	}

	@Override
	protected void onResume() {
		// The screen is kept awake only while the activity is in the foreground, because onPause
		// clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The timer is built once in onCreate. Each start restarts its full countdown.
		countDownTimer.start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Stops the ticks while the activity is hidden, so nothing writes to its views in the
		// background.
		countDownTimer.cancel();
		super.onPause();
	}
}

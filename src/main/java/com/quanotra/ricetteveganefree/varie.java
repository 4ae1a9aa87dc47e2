/*
 * Static helpers for a recipe app. They show market-link dialogs and a daily-recipe notification,
 * and download a bitmap over HTTP. They read and write one private text file, check connectivity,
 * run body-measurement formulas on numeric strings, and format numbers and dates. Text is passed
 * between write and read through the file "ricetta.txt", and getKg and getPO both read the
 * "DietaDukan" preferences. The string "-" marks a missing number: arrotonda(String) returns it on
 * bad input, and filtraPeso and leggiFloat turn it into an empty string or 0.
 */
package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class varie {

	/**
	 * Puts the rating layout and texts into the caller's dialog and shows it at once. The button
	 * builds a market details URI from this app's own package name, starts it, and then dismisses
	 * the dialog.
	 */
	public static void creaDialogVotaci(final Dialog dialog,final Context context){
		dialog.setContentView(R.layout.dialog_votaci);
		dialog.setTitle(context.getResources().getText(R.string.votaci));
		TextView text = (TextView) dialog.findViewById(R.id.tvMessaggio);
		text.setText(context.getResources().getText(R.string.votaci_text));
		Button dialogButton = (Button) dialog.findViewById(R.id.btnVota);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent market_intent = new Intent(Intent.ACTION_VIEW);  
				        market_intent.setData(Uri.parse("market://details?id=" +context.getApplicationContext().getPackageName()));  
				        context.startActivity(market_intent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Same pattern as creaDialogVotaci, but the button opens the details page of a fixed package
	 * id instead of this app's own.
	 */
	public static void creaDialogAdv(final Dialog dialog,final Context context){
		dialog.setContentView(R.layout.dialog_adv);
		dialog.setTitle(context.getResources().getText(R.string.togli_adv));
		TextView text = (TextView) dialog.findViewById(R.id.tvMessaggio);
		text.setText(context.getResources().getText(R.string.togli_adv_text));
		Button dialogButton = (Button) dialog.findViewById(R.id.btnScarica);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent market_intent = new Intent(Intent.ACTION_VIEW);  
				        market_intent.setData(Uri.parse("market://details?id=com.quanotra.ricetteveganepay")); 
				        context.startActivity(market_intent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
    /**
     * Reuses the dialog_adv layout with different title and message strings.
     */
    public static void creaDialogCarrello(final Dialog dialog,final Context context){
		dialog.setContentView(R.layout.dialog_adv);
		dialog.setTitle(context.getResources().getText(R.string.titolo_versione_pay));
		TextView text = (TextView) dialog.findViewById(R.id.tvMessaggio);
		text.setText(context.getResources().getText(R.string.testo_versione_pay));
		Button dialogButton = (Button) dialog.findViewById(R.id.btnScarica);
		// When the app_market resource equals this fixed value, the button is hidden, so only the
		// text is visible; the listener below is still attached.
		if(context.getString(R.string.app_market).equals("SAMSUNG"))
			dialogButton.setVisibility(Button.GONE);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent market_intent = new Intent(Intent.ACTION_VIEW);  
                 market_intent.setData(Uri.parse("market://details?id=com.quanotra.ricetteveganepay"));  
                   context.startActivity(market_intent);
				dialog.dismiss();
			}
		});
		dialog.show();
    }
    
    @SuppressWarnings("deprecation")
	public static void creaNotifica(Context context, String nome) {
        NotificationManager mNotificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);           
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentTitle(context.getResources().getText(R.string.app_name));
        notificationBuilder.setContentText(context.getResources().getText(R.string.ricetta_giorno_2)+" "+nome);
        notificationBuilder.setTicker(context.getResources().getText(R.string.ricetta_siciliana_giorno));
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        Intent notificationIntent = new Intent(context, lista.class);
        // Tapping the notification opens lista with a "Portata" extra of 4, and setAutoCancel
        // removes the notification on that tap.
        notificationIntent.putExtra("Portata", 4);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setAutoCancel(true);
        // A fixed id means each call replaces the previous notification instead of adding another.
        final int SIMPLE_NOTIFICATION_ID=1;
        mNotificationManager.notify(SIMPLE_NOTIFICATION_ID, notificationBuilder.build());
	}
    
	/**
	 * Downloads the URL and decodes it into a Bitmap. It returns null for a malformed URL, an I/O
	 * error, or an unknown content length, and also when BitmapFactory cannot decode the stream.
	 */
	public static Bitmap mostraFoto(String fileUrl) {
		URL myFileUrl = null;
		
		try {
			myFileUrl= new URL(fileUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		
		try {
			HttpURLConnection conn= (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);

			// permitAll relaxes the thread policy of the calling thread, so the network calls
			// below don't trigger StrictMode's network-on-main-thread error; the relaxed policy
			// stays in place after the method returns.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy); 
	        
			conn.connect();
			 // getContentLength returns -1 when the server sends no length; throwing here sends
			 // that case to the catch below, so the result is null.
			 int length = conn.getContentLength();
			 if (length < 0)
				 throw new NegativeArraySizeException(String.valueOf(length));

			    InputStream is = conn.getInputStream();

			Bitmap foto = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			return foto;
			 
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (NegativeArraySizeException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Maps the codes "R1", "R2" and "R3" to their course names; any other code, including an empty
	 * one, falls through to the dessert string.
	 */
	public static String ricavaCategoria(Context context,String cat) {
		String categoria;
		
		if (cat.equals("R1"))
			categoria = (String) context.getResources().getText(R.string.antipasto);
		else if (cat.equals("R2"))
			categoria = (String) context.getResources().getText(R.string.primo);
		else if (cat.equals("R3"))
			categoria = (String) context.getResources().getText(R.string.secondo);
		else
			categoria = (String) context.getResources().getText(R.string.dolce);
		
		return categoria;
	}
	
    /**
     * Returns the whole text of "ricetta.txt" as written by WriteRicetta, or null if the file is
     * missing or a read fails. Errors are printed, not thrown.
     */
    public static String ReadRicetta(Context context){
     	FileInputStream fileIn=null;
    	InputStreamReader inputreader = null;
        String Ricetta = null;
        char []inputBuffer = new char[2000];
    	try {
                 fileIn=context.openFileInput("ricetta.txt");
                 inputreader = new InputStreamReader(fileIn);
                 StringBuilder letto = new StringBuilder();
                 int n;
                 // Reads in chunks of up to 2000 chars and appends only the n chars actually read,
                 // so text of any length is assembled correctly.
                 while ((n = inputreader.read(inputBuffer)) != -1)
                	 letto.append(inputBuffer, 0, n);
                 Ricetta=letto.toString();
                 Log.d("OK",Ricetta);
        } catch (Exception e) {
                 e.printStackTrace();
        }
        finally{
             try{
            	 if (inputreader != null)
            		 inputreader.close();
                 if (fileIn != null)
                	 fileIn.close();
             }catch(IOException e){
				 e.printStackTrace();
             }
        }
        return Ricetta;
     }    
    
    
	/**
	 * Deletes the crossed-off entries through the DBSpesa object, then reopens lista_spesa with a
	 * "MSG" extra holding the confirmation text.
	 */
	public static	void eliminaBarrati(Context context,DBSpesa appoggio){
		appoggio.deleteAllBarrati();
    	Intent lista_intent= new Intent(context,lista_spesa.class);
     	lista_intent.putExtra("MSG",(String)context.getResources().getText(R.string.msg_elimina));
     	context.startActivity(lista_intent);
	}
    
	/**
	 * Like eliminaBarrati, but empties the whole list and passes a different message.
	 */
	public static	void eliminaTutti(Context context,DBSpesa appoggio){
		appoggio.deleteAll();
    	Intent lista_intent= new Intent(context,lista_spesa.class);
     	lista_intent.putExtra("MSG",(String)context.getResources().getText(R.string.msg_elimina2));
     	context.startActivity(lista_intent);
	}
    
    public static void WriteRicetta(Context context, String Ricetta) {
    	FileOutputStream fileOut=null;
		OutputStreamWriter outputWriter=null;
	try {
		// The file is replaced on each call, and ReadRicetta reads the
		// same "ricetta.txt".
		fileOut=context.openFileOutput("ricetta.txt", Context.MODE_PRIVATE);
		outputWriter=new OutputStreamWriter(fileOut);
         outputWriter.write(Ricetta);
         // Flushing before the finally block pushes buffered chars into the file stream. Failures
         // are only printed, so callers cannot tell whether the write succeeded.
         outputWriter.flush();
       } catch (Exception e) {
                 e.printStackTrace();
       }
    finally{
         try{
        	 if (outputWriter != null)
        		 outputWriter.close();         	
             if (fileOut != null)
            	 fileOut.close();
         }catch(IOException e){
			 e.printStackTrace();
         }
	}
	}
     
    /**
     * A network that is still connecting counts as online. When the result is false, including
     * when the service is null, a short error toast is shown, so this must run where a Toast can
     * be shown.
     */
    public static boolean isOnline(Context c) {
    	boolean risposta=false;
        ConnectivityManager cm = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
        	NetworkInfo netInfo = cm.getActiveNetworkInfo();
        	if ((netInfo != null) && netInfo.isConnectedOrConnecting()) {
                 risposta=true;
            }
        } 
        if (risposta==false){
            Toast.makeText(c, R.string.errore_connessione, Toast.LENGTH_SHORT).show();
        }
        
      return risposta;
    }
    
    /**
     * Returns height minus 100 when sesso is 0 and minus 104 otherwise; for example, 170 and sesso
     * 1 give 66. Non-numeric strings make Float.valueOf throw NumberFormatException.
     */
    public static float calcolaPesoIdeale(String peso, String altezza,int sesso) {
	   float parametro;
	   float peso_reale = Float.valueOf(peso);
	   float altezza_reale = Float.valueOf(altezza);
	   float peso_ideale;
	   if(sesso==0)
		   parametro=100f;
	   else
		   parametro=104f;
	   
	   peso_ideale=altezza_reale-parametro;	   
	   return peso_ideale;
   }
    
   /**
    * Height is given in centimetres and converted to metres. For 70 and 175: 70/1.75/1.75 =
    * 22.857, times 10 is 228.57, rounded to 229, result 22.9.
    */
   public static float calcolaIMC(String peso, String altezza) {
	   float peso_reale = Float.valueOf(peso);
	   float altezza_reale = Float.valueOf(altezza);
	   altezza_reale = altezza_reale/100;
	   float imc=peso_reale/altezza_reale/altezza_reale;
	   imc = Math.round(imc*10);
	   return imc/10; 
   }
   
   /**
    * The result is rounded to one decimal. For 70, 175, 30 and sesso 0: 66.473 + 960.092 + 880.775
    * - 203.25 = 1704.09, which gives 1704.1.
    */
   public static float calcolaFabbisogno(String peso, String altezza, String eta,int sesso) {
	   float peso_reale = Float.valueOf(peso);
	   float altezza_reale = Float.valueOf(altezza);	   
	   float eta_reale = Float.valueOf(eta);
	   float fabbisogno;
	   if(sesso==0)
		   fabbisogno=66.473f + (13.7156f*peso_reale) + (5.033f*altezza_reale) - (6.775f*eta_reale);
	   else
		   fabbisogno=655.095f + (9.5634f*peso_reale) + (1.849f*altezza_reale) - (4.6756f*eta_reale);
	   fabbisogno = Math.round(fabbisogno*10);
	   return fabbisogno/10;
   }
    
   /**
    * Turns the "-" placeholder into an empty string, for example for an input field; any other
    * text is returned as is.
    */
   public static String filtraPeso(String stringa) {
	   if (stringa.equals("-"))
		   return "";
	   else
		   return stringa;
   }

   /**
    * Rounds to one decimal through Math.round on the value times 10; for example, 3.14159 becomes
    * 31 and then "3.1".
    */
   public static String arrotonda(float numero) {
	   numero = Math.round(numero*10);
		   return Float.toString(numero/10);
	   }
	   
   /**
    * Same rounding as the float overload, but any parse failure, including null input, is caught
    * and yields "-".
    */
   public static String arrotonda(String numero) {
	   String risposta = "-";
	   float num = 0;
	   try
	   {
		   num = Float.valueOf(numero);
		   num = Math.round(num*10);
		   risposta =  Float.toString(num/10); 
	   }
		catch (Exception e)
		{
			 Log.d("ERR","Errore arrotonda numero");
		}
	   return risposta;
   }
   
   /**
    * Returns the stored "kg" preference, or the literal "kg" when none is saved.
    */
   public static String getKg(Context c) {
	   SharedPreferences dietaDuk= c.getSharedPreferences("DietaDukan",Context.MODE_PRIVATE);
       return dietaDuk.getString("kg", "kg");
   }
   
   /**
    * Expects text starting with yyyy-MM-dd and slices it by fixed positions. Input shorter than 10
    * chars returns an empty string. Italian locales get dd-MM-yyyy, and all others MM-dd-yyyy.
    */
   public static String formatoDataDB(String data) {
	   String out="";
   
	   if(data.length()<10)
		   return out;
	   else
	   {
	   String dd = data.subSequence(8, 10).toString();
	   String MM = data.subSequence(5, 7).toString();
	   String yyyy = data.subSequence(0, 4).toString();
	   if(Locale.getDefault().getLanguage().equals("it"))
		   out=dd+"-"+MM+"-"+yyyy;
	   else
		   out=MM+"-"+dd+"-"+yyyy;
	   return out;
	   }
   }
   
   /**
    * A missing "PesoObiettivo" gives 0; a stored non-numeric value throws NumberFormatException.
    */
   public static float getPO(Context c) {
	   SharedPreferences dietaDuk= c.getSharedPreferences("DietaDukan",Context.MODE_PRIVATE);
       String PO = dietaDuk.getString("PesoObiettivo", "0");
       return Float.valueOf(PO);
   }
   
   /**
    * Reads "-" as 0, which matches what arrotonda(String) returns on failure; other text must
    * parse as a float, or NumberFormatException is thrown.
    */
   public static Float leggiFloat(String valore) {
       Float Valore2;
       
       if(valore.equals("-"))
    	   Valore2=0f;
       else
       {
    	 Valore2=Float.valueOf(valore);
       }
       return Valore2;
   }

   /** The text of an EditText of the activity, without spaces at its ends. */
   public static String testo(Activity activity, int id) {
	   return ((EditText) activity.findViewById(id)).getText().toString().trim();
   }
}

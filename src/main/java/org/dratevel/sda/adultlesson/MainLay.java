/*
 * Shows one lesson PDF from the app's internal storage, downloading it first when needed; the
 * "from" extra picks the Eng folder (1) or the Spn folder (anything else). onCreate takes the file
 * name as the last path segment of the Vars URL and compares it with the name stored under
 * "prefr". When the names match and the file exists, it is opened directly. Otherwise
 * PdfDownloader fetches it in the background behind a progress dialog, and onPostExecute opens it.
 * The menu offers settings, sharing the lesson URL, and going back.
 */
package org.dratevel.sda.adultlesson;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.pdfview.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class MainLay extends AppCompatActivity {
	ProgressDialog pDialog;
	String FOLDER_NAME=".Examplesoft";
String pdf_url;
String pdfName = null;
Intent sharingIntent;
private boolean permissionGranted;
private File root ;
/**
 * Language folder chosen in onCreate; PdfDownloader writes into it, so it must be set before a
 * download starts.
 */
private File dir;
private int from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainlay);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);				
		actionBar.setDisplayHomeAsUpEnabled(true);

		sharingIntent = new Intent(Intent.ACTION_SEND);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		from = getIntent().getIntExtra("from", 1);

		root = getFilesDir();			
		SharedPreferences prefs = getSharedPreferences("prefr", MODE_PRIVATE);
		String storedEngName = prefs.getString("isEng", ""); 
		String storedSpnName = prefs.getString("isSpn", "");  

		// Both branches differ in folder, URL source and preference key; the Eng branch also
		// removes older files.
		if(from==1 )
		{	

			// Lesson folder in the app's internal storage
			dir = new File(root .getAbsolutePath()+"/"+FOLDER_NAME+"/Eng");
			// make sure the directory exists
			if(!dir.exists())
			{
				dir.mkdirs();

			} 
			pdf_url=Vars.getEngUrl();				
			String urlParts[] =  pdf_url.split("/");
			if(urlParts.length-1 >0)
				pdfName =urlParts[urlParts.length-1];   	
			
			// A changed URL name in Vars fails this match and forces a new download.
			if( (storedEngName.equals(pdfName)))
			{
				File newFile = new File(root+"/"+FOLDER_NAME+"/Eng/"+pdfName);			
		
				// The name is saved as soon as a download starts, so a stored name does not prove
				// the file exists.
				if(!newFile.exists())
				{	
					if(Utils.isNetworkConnected(getApplicationContext()))
						EngPdfDownload();
					else
						Utils.Toast(getApplicationContext(), "No internet connection!");

				}
				else
				{
					browseLesson(newFile,this);
					// Removes every other file in the Eng folder, keeping only the current lesson.
					deletePdf(new File(root+"/"+FOLDER_NAME+"/Eng"),pdfName);
				}
			}
			else{
				if(Utils.isNetworkConnected(getApplicationContext()))
					EngPdfDownload();
				else
					Utils.Toast(getApplicationContext(), "No internet connection!");
			}
		}
		else
		{	

			// Lesson folder in the app's internal storage
			dir = new File(root .getAbsolutePath()+"/"+FOLDER_NAME+"/Spn");

			// make sure the directory exists
			if(!dir.exists())
			{

				dir.mkdirs();
				

			}	
			pdf_url=Vars.getSpanUrl();						
			String urlParts[] =  pdf_url.split("/");
			if(urlParts.length-1 >0)
				pdfName =urlParts[urlParts.length-1];   	
			
			if( (storedSpnName.equals(pdfName)))
			{
				File newFile = new File(root+"/"+FOLDER_NAME+"/Spn/"+pdfName);			
		
				if(!newFile.exists())
				{
					if(Utils.isNetworkConnected(getApplicationContext()))
						SpnPdfDownload();
					else
						Utils.Toast(getApplicationContext(), "No internet connection!");
				}
				else
				{
					browseLesson(newFile,this);
				}
			}
			else{
				if(Utils.isNetworkConnected(getApplicationContext()))
					SpnPdfDownload();
				else
					Utils.Toast(getApplicationContext(), "No internet connection!");
			}
		}
		AdMobUtils adUtils = new AdMobUtils(this);
		adUtils.loadBanner();

	}

	/**
	 * The task runs asynchronously, so the name is committed before the download ends. After a
	 * failed download the name stays stored, and the file check in onCreate then triggers another
	 * download.
	 */
	private void SpnPdfDownload() {
		PdfDownloader downl = new PdfDownloader(pdf_url);
		downl.execute();	
		SharedPreferences settings = getSharedPreferences("prefr", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("isSpn", pdfName);			 
		editor.commit();
	}
	private void EngPdfDownload() {
		PdfDownloader downl = new PdfDownloader(pdf_url);
		downl.execute();	
		SharedPreferences settings = getSharedPreferences("prefr", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("isEng", pdfName);			 
		editor.commit();
	}
	ProgressBar pb_download;
	Dialog dDialog;
	TextView pb_percent;

	/**
	 * Deletes each entry of dir whose name differs from name; it relies on dir existing, as
	 * onCreate creates it.
	 */
	public void deletePdf(File dir, String name) {
        String[] children = dir.list();
        for (int i = 0; i < children.length; i++) {
            if(!children[i].equals(name))
            {
                new File(dir, children[i]).delete(); 
                System.out.println("==child:"+children[i]);
                System.out.println("==name:"+name);

            }
        }


    }
	/**
	 * Loads the file into the layout's PDFView, starting at page 1, with swipe paging.
	 */
	private void browseLesson(File lessonFile,Activity con){

		PDFView pdfView = findViewById(R.id.pdfview);			
		pdfView.fromFile(lessonFile)
		.defaultPage(1)			
		.showMinimap(false)
		.enableSwipe(true)
		.load();		
	}	



	/**
	 * Downloads curPdf into dir on a background thread and reports each chunk to the progress
	 * dialog. The result is true when the file is written or already exists, and false on
	 * cancellation or any exception.
	 */
	class PdfDownloader extends AsyncTask<Void, Integer, Boolean> {
		String curPdf;
		/**
		 * Content length from the response, -1 when unknown; written in doInBackground and read in
		 * onProgressUpdate.
		 */
		int len = 0;
		PdfDownloader(String cpdf){
			this.curPdf=cpdf;
		}
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so pb_download and pb_percent exist
			// before any progress arrives.
			showDownloading();		
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			InputStream input = null;
			OutputStream output = null;
			File currFile = null;
			try {
				URL url = new URL(curPdf);
				// lastIndexOf keeps the leading slash (for example /lesson.pdf), so the path below
				// gets a double slash, which File normalises. A URL without a slash makes
				// substring(-1) throw, and the catch then returns false.
				String fileName = curPdf.substring(curPdf.lastIndexOf("/"));
				System.out.println("MAC: filename: " + fileName);
				URLConnection ucon = url.openConnection();				

				len = ucon.getContentLength();
				input = ucon.getInputStream();
				currFile = new File(dir.getAbsolutePath() +"/"+fileName);
				// An existing file counts as success without reading the stream.
				if (!currFile.exists()) {
					System.out.println("MAC: NOT;; exitss "+currFile.getAbsolutePath());

					byte data[] = new byte[1500];
					int count;
					output = new FileOutputStream(currFile.getAbsolutePath());
					// read returns -1 at end of stream, which ends the loop.
					while ((count = input.read(data, 0, data.length)) >= 0) {
						// Cancellation is checked between chunks, and the partial file is deleted.
						if (isCancelled()){
							currFile.delete();
							System.out.println("Cancelled");

							return false;
						}
						output.write(data, 0, count);
						// Publishes the chunk size rather than a running total; onProgressUpdate
						// adds it to the bar.
						publishProgress(count);

					}
					System.out.println("MAC: Done");
					return true;
				}
				else
				{
					System.out.println("MAC: file exitss"+currFile.getAbsolutePath());
					return true;
				}
			} catch(Exception e) {
				System.out.println("MAC: Error"+e);
				// A download that breaks off leaves no partial file, so the next launch downloads it again.
				if (output != null)
					currFile.delete();
				return false;

			} finally {
				// Errors while closing are swallowed, so the result above is returned unchanged.
				try {
					if (input != null) input.close();
					if (output != null) output.close();
				} catch (Exception e) {
				}
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);			
			// setMax runs on each update because len is known only after doInBackground connects.
			// The percentage below multiplies as long, so progress above 21,474,836 bytes does not
			// overflow int.
			pb_download.setMax(len);
			pb_download.setProgress(pb_download.getProgress() + values[0]);
			// The bar counts the bytes read out of len. Integer percentage: 3000 of 6000 gives 50.
			// Without a known length (-1 or 0) no percentage is shown.
			if (len > 0)
				pb_percent.setText( (pb_download.getProgress()*100L)/len+"%");
			
		}

		/**
		 * Runs on the UI thread. On success it opens root/.Examplesoft/Eng or Spn plus pdfName,
		 * the same file doInBackground wrote into dir.
		 */
		@Override
		protected void onPostExecute(Boolean result){
			super.onPostExecute(result);
			System.out.println("MAC: on post"+result);
			// A failed download closes the dialog and opens no file.
			if (!result) {
				dDialog.dismiss();
				Utils.Toast(getApplicationContext(),"Getting error while downloading file");
				return;
			}
			Toast.makeText(MainLay.this, "Download completed...",Toast.LENGTH_LONG).show();
			dDialog.dismiss();		
			String tagL="LOOOOOL";
			System.out.println("==path:"+dir+"/"+pdfName);
		try{		

				
				if(from==1)
				{
					Log.d(tagL,"Error in if block after try");	
					File newFile = new File(root+"/"+FOLDER_NAME+"/Eng/"+pdfName);
					browseLesson(newFile, MainLay.this);
				}
				else							
				{
					Log.d(tagL,"Error in else block after try");	
					File newFile = new File(root+"/"+FOLDER_NAME+"/Spn/"+pdfName);
					browseLesson(newFile, MainLay.this);
				}				
		}
		catch(Exception e)
		{				
			Log.d(tagL,"Error in catch block"+e.getMessage());
			Utils.Toast(getApplicationContext(),"Getting error while downloading file");	

		}
		}
	}

	/**
	 * Builds the non-cancelable download dialog and binds pb_download and pb_percent, which
	 * onProgressUpdate uses; onPostExecute dismisses it.
	 */
	void showDownloading(){
		dDialog = new Dialog(MainLay.this, R.style.mydialogstyle);
		dDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dDialog.setCancelable(false);
		dDialog.setContentView(R.layout.dialog_download);
		pb_download=dDialog.findViewById(R.id.pb_download);
		pb_download.setProgress(0);
		pb_percent=dDialog.findViewById(R.id.tv_percent);
		dDialog.show();
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {


		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			Intent setting = new Intent(MainLay.this, SettingsActivity.class);
			startActivity(setting);
			return true;

		}else if (id == R.id.action_share) 
		{
			// Shares the lesson's URL as plain text, chosen by from in the same way as the
			// download.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);  
			sharingIntent.setType("text/plain");  
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Just wanted to share this with you:");  
			String link = "";
			  if(from==1)
			  {
					link=Vars.engURL;
			  }
				else
				{
					link=Vars.spanURL;
				}

			  sharingIntent.putExtra(Intent.EXTRA_TEXT, link); 
			  startActivity(Intent.createChooser(sharingIntent, "Share this lesson via:"));  
			
			 
			} else if (id ==android.R.id.home) {

				// The settings branch returns true itself; the share and home branches fall
				// through to the superclass call.
				finish();
			}	   
		return super.onOptionsItemSelected(item);
	}

}

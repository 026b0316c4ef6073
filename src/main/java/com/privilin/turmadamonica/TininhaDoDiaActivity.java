/*
 * Shows the daily comic strips ("tirinhas") in a four-page view flipper and lets the user save,
 * browse, delete and share them. At start, GetLastMonths fetches the available months and adds a
 * button for each one, then starts GetLastTirinha, which draws the latest strip. A month button
 * runs GetMonth, which lists that month's strips in a popup and draws the one picked. Saving turns
 * each page into a JPEG and appends a dash-separated line to the private file mistirinhas.txt; the
 * gallery button reads that file back. Sharing logs in to Facebook, saves the strip and uploads a
 * framed composite. Shared fields such as currentComic, tirinhaSize, lineaActual, autor and
 * mProgessDialog carry state between these flows.
 */
package com.privilin.turmadamonica;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.privilin.turmadamonica.util.AppConfirmDeleteTirinha;
import com.privilin.turmadamonica.util.AppConfirmSave;
import com.privilin.turmadamonica.util.AppConfirmShare;
import com.privilin.turmadamonica.util.Constants;
import com.privilin.turmadamonica.util.CustomViewFlipper;
import com.privilin.turmadamonica.util.IabHelper;
import com.privilin.turmadamonica.util.IabResult;
import com.privilin.turmadamonica.util.Img;
import com.privilin.turmadamonica.util.Inventory;
import com.privilin.turmadamonica.util.JSONParser;
import com.privilin.turmadamonica.util.Purchase;
import com.privilin.turmadamonica.util.Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.metalev.multitouch.photosortr.PhotoSortrView;

/**
 * The activity itself handles clicks for the menu, music, navigation, gallery, save, share and
 * delete buttons; onClick compares the clicked view with each field to choose a branch.
 */
public class TininhaDoDiaActivity extends Activity implements
        View.OnClickListener {

    private ImageButton btGaleria;
    public ImageButton btnNextComic, btnPrevComic;
    private ImageButton btMusic, btMenu;
    public ImageButton ImageButtonShare, ImageButtonDelete, ImageButtonSave;
    private Context mContext;
    /**
     * Holds one button for each month that the server returns, added in
     * GetLastMonths.onPostExecute.
     */
    public LinearLayout listObjects;
    /**
     * The code uses the flipper's children 0 to 3 as the strip's pages; each child is cast to
     * ViewGroup, cleared and refilled whenever a strip is loaded.
     */
    public CustomViewFlipper mFlipper;
    /**
     * Container that is hidden once the ad-removal purchase is found in the inventory or bought.
     */
    private RelativeLayout banners;
    /**
     * A single reference is shared by every flow. Each show replaces it, and each dismiss closes
     * whichever dialog was shown last.
     */
    private ProgressDialog mProgessDialog;
    /**
     * Set by a month button just before GetMonth runs; its doInBackground passes them to
     * showMonth.
     */
    private int currentYear, currentMonth;
    public TextView textViewAutor, textViewAutorDate;
    /**
     * The month button that was last tapped; GetMonth anchors its popup to it.
     */
    private View currentView;
    /**
     * Read permission is asked at login in connectFacebook; publish permission is asked only
     * later, in publishStory, when a post is about to be made.
     */
    private static final List<String> PERMISSIONS_READ = Arrays.asList("email");
    private static final List<String> PERMISSIONS_PUBLISH = Arrays
            .asList("publish_actions");
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    /**
     * Set to true in publishStory when publish permission has to be requested before posting.
     */
    private boolean pendingPublishReauthorization = false;
    /**
     * 1 means share and 2 means save. saveComicStrip calls publishStory only when the value is 1,
     * and the value stays until another button sets it.
     */
    private int buttonSelected = 0;
    /**
     * Index of the flipper page on screen, from 0 to 3. The next and previous buttons keep it in
     * step with showNext and showPrevious, and loading a strip resets it to 0.
     */
    public int currentComic = 0;
    /**
     * Author name and dd/MM/yyyy date. saveComicStrip writes them into the saved line and
     * publishStory uses them in the post caption; picking a gallery item overwrites both.
     */
    private String autor = "";
    private String autor_date = "";
    /**
     * The looping music player. It is recreated in onResume and when music is switched on, and
     * released in onPause, in onDestroy and when music is switched off.
     */
    MediaPlayer mp;
    /**
     * Path of the composite JPEG made by appendImages; an empty value makes publishStory show
     * "Share error" instead of posting.
     */
    String facebookimage = "";
    public ArrayList<ImageButton> galeriaArr = new ArrayList<ImageButton>();
    /**
     * Identifies the strip on screen. For a gallery item it is the whole mistirinhas.txt line,
     * which removeTirinha matches to delete it; for a month item it is the strip's JSON text.
     */
    public String lineaActual = "";
    /**
     * The "TurmaDaMonica" preferences hold the play_music flag, which onResume reads and the music
     * button writes.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private TininhaDoDiaActivity mActivity;
    /**
     * Set to null in onDestroy; every billing listener returns early when it is null.
     */
    IabHelper mHelper;
    static final String TAG = "TurmaDaMonica";
    static final int RC_REQUEST = 10001; 
    AdView adView;
    /**
     * Drawable that ACTION_UP puts back on the music button: the normal image for its current
     * state.
     */
    int assetSeleted = 0;
    /**
     * Page count of the current strip. It decides where the next button is disabled and how many
     * flipper pages saveComicStrip captures.
     */
    int tirinhaSize = 0;
    /**
     * Filled from a successful inventory query.
     */
    Inventory globalInventory = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays non-null until onDestroy; the AsyncTask callbacks check it to stop once the
        // activity is gone.
        mActivity = this;
        // MODE_PRIVATE is a static constant, so reading it through mContext before mContext is
        // assigned does not dereference the field.
        prefs = getSharedPreferences("TurmaDaMonica", mContext.MODE_PRIVATE);
        editor = prefs.edit();
        // requestWindowFeature must come before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tirinhadodia_screen);
        mContext = this;
        listObjects = (LinearLayout) findViewById(R.id.listObjects);
        textViewAutorDate = (TextView) findViewById(R.id.textViewAutorDate);
        textViewAutor = (TextView) findViewById(R.id.textViewAutor);
        banners = (RelativeLayout) findViewById(R.id.relativeLayout2);
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(),"fonts/Mauricio-Regular.otf");
        textViewAutor.setTypeface(tf);
        textViewAutorDate.setTypeface(tf);
        btnNextComic = (ImageButton) findViewById(R.id.ImageButtonRight);
        btnPrevComic = (ImageButton) findViewById(R.id.ImageButtonLeft);
        btnNextComic.setOnClickListener(this);
        btnPrevComic.setOnClickListener(this);
        adView = (AdView)this.findViewById(R.id.adView);
        // Every ad callback is empty; the listener does not change how ads are shown.
        adView.setAdListener(new AdListener() {

            @Override
            public void onReceiveAd(Ad ad) {
            }
            
            @Override
            public void onPresentScreen(Ad ad) {
            }
            
            @Override
            public void onLeaveApplication(Ad ad) {
            }
            
            @Override
            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
            }
            
            @Override
            public void onDismissScreen(Ad ad) {
            }

          });
        // -----------Target the view to be animated
        final float CURRENT_ALPHA = 0.45f;
        // An AlphaAnimation from 0.45 to 0.45 with fillAfter keeps the view drawn at 45% opacity.
        // This is the dimmed "disabled" look used throughout; the same animation at 1.0 restores
        // it. Previous starts disabled because page 0 is on screen.
        AlphaAnimation alphaUp = new AlphaAnimation(CURRENT_ALPHA,
                CURRENT_ALPHA);
        alphaUp.setFillAfter(true);
        btnPrevComic.setEnabled(false);
        btnPrevComic.startAnimation(alphaUp);

        ImageButtonDelete = (ImageButton) findViewById(R.id.ImageButtonDelete);
        ImageButtonDelete.setOnClickListener(this);
        ImageButtonSave = (ImageButton) findViewById(R.id.ImageButtonSave);
        ImageButtonSave.setOnClickListener(this);
        ImageButtonShare = (ImageButton) findViewById(R.id.btnClose);
        ImageButtonShare.setOnClickListener(this);
        btGaleria = (ImageButton) findViewById(R.id.imageButtonGaleria);
        btGaleria.setOnClickListener(this);
        mFlipper = (CustomViewFlipper) findViewById(R.id.viewFlipper1);
        // Must run after Share, Save and Delete are found above, since hideButtons dims all three;
        // they stay dimmed until a strip is loaded.
        hideButtons();
        btMusic = (ImageButton) findViewById(R.id.btMusic);
        btMusic.setOnClickListener(this);
        // Returning false lets the normal click still run after this listener. Example with music
        // on: ACTION_DOWN shows btsomligado_selected and stores btsomligado, ACTION_UP puts
        // btsomligado back, then onClick switches music off and sets btsomdesligado.
        btMusic.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (btMusic.isSelected()) {
                        btMusic.setImageResource(R.drawable.btsomligado_selected);
                        assetSeleted = R.drawable.btsomligado;
                    } else {
                        btMusic.setImageResource(R.drawable.btsomdesligado_selected);
                        assetSeleted = R.drawable.btsomdesligado;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    btMusic.setImageResource(assetSeleted);
                }
                return false;
            }
        });
        btMenu = (ImageButton) findViewById(R.id.btMenu);
        btMenu.setOnClickListener(this);
        final Calendar cal = Calendar.getInstance();
        int currentMonthNumber = cal.get(cal.MONTH) + 1;
        // Starts the load chain: GetLastMonths builds the month buttons and then starts
        // GetLastTirinha.
        new GetLastMonths().execute();
        Log.d(TAG, "Creating IAB helper.");
        System.out.println("Creating IAB helper.");
        // Billing setup runs asynchronously. When it succeeds, the inventory query reports to
        // mGotInventoryListener; when it fails, the error is only logged.
        mHelper = new IabHelper(this, Constants.PUBLIC_KEY);
        mHelper.enableDebugLogging(false);
        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }
                // onDestroy may have disposed and cleared the helper while setup was still
                // pending.
                if (mHelper == null)
                    return;

                // IAB is fully set up. Now, let's get an inventory of stuff we
                // own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });

    }

    /**
     * Deletes the strip on screen from mistirinhas.txt by rewriting the file with every other
     * non-blank line. It does nothing when no strip is selected (lineaActual is empty).
     */
    public void removeTirinha() {
      
        if (!lineaActual.equals("")) {
            String[] archivos = (fileList());
            if (existe(archivos, "mistirinhas.txt")) {
                try {
                    InputStreamReader archivo = new InputStreamReader(
                            openFileInput("mistirinhas.txt"));
                    BufferedReader br = new BufferedReader(archivo);
                    String linea = br.readLine();
                    String todo = "";
                    // Stripping newlines from both sides makes the comparison exact. Blank lines
                    // are also dropped, which removes the empty lines that grabar leaves between
                    // entries.
                    lineaActual = lineaActual.replaceAll("\n", "");
                    while (linea != null) {
                        linea = linea.replaceAll("\n", "");
                        // Every line equal to lineaActual is skipped, so duplicate copies of the
                        // same entry are all removed.
                        if (lineaActual.equals(linea) || linea.equals("")) {

                        } else {
                            System.out.println("@@@@@@@@@@@@");
                            System.out.println("#" + lineaActual + "#");
                            System.out.println("-----------");
                            System.out.println("#" + linea + "#");
                            System.out.println("@@@@@@@@@@@@");
                            todo = todo + linea + "\n";
                        }
                        linea = br.readLine();
                    }

                    br.close();
                    archivo.close();
                    // openFileOutput in MODE_PRIVATE replaces the file's contents. If an
                    // IOException happens earlier, the file is left as it was.
                    OutputStreamWriter archivoOut = new OutputStreamWriter(
                            openFileOutput("mistirinhas.txt",
                                    Activity.MODE_PRIVATE));
                    archivoOut.write(todo);
                    archivoOut.flush();
                    archivoOut.close();

                } catch (IOException e) {
                    
                }
            }
            // Cleared and buttons dimmed even when the file did not exist, so Share, Save and
            // Delete can no longer act on the removed strip.
            lineaActual = "";
            hideButtons();

        }

    }

    public void hideButtons() {
       
        final float CURRENT_ALPHA = 0.45f;
        AlphaAnimation alphaUp = new AlphaAnimation(CURRENT_ALPHA,
                CURRENT_ALPHA);
        alphaUp.setFillAfter(true);
        ImageButtonShare.setEnabled(false);
        ImageButtonShare.startAnimation(alphaUp);
        ImageButtonSave.setEnabled(false);
        ImageButtonSave.startAnimation(alphaUp);
        ImageButtonDelete.setEnabled(false);
        ImageButtonDelete.startAnimation(alphaUp);

    }

    /**
     * Releases the billing helper and the player, then nulls fields. The AsyncTask callbacks test
     * mActivity and stop instead of touching views that have been cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHelper != null){            
            mHelper.dispose();
            mHelper = null;
        }
        if (mp != null)
            mp.release();
        currentView = null;
        btnNextComic = null;
        btnPrevComic = null;
        currentComic = 0;
        autor = "";
        autor_date = "";
        btMusic = null;
        btMenu = null;
        btGaleria = null;
        mp = null;
        facebookimage = "";
        ImageButtonDelete = null;
        ImageButtonSave = null;
        ImageButtonShare = null;
        textViewAutorDate = null;
        textViewAutor = null;
        mContext = null;
        mProgessDialog = null;
        mActivity = null;
        prefs = null;
        editor = null;
        galeriaArr = null;
        lineaActual = null;
        mFlipper = null;
        listObjects = null;
        banners = null;
        adView = null;
        mHelper = null;
        globalInventory = null;
        System.gc();

    }

    @Override
    protected void onResume() {
        // Defaults to true, so music plays until the user turns it off. A new player is made here
        // because onPause released the previous one.
        boolean play_music = prefs.getBoolean("play_music", true);
        if (play_music) {
            btMusic.setSelected(true);
            mp = MediaPlayer.create(this, R.raw.cebolin);
            mp.setLooping(true);
            mp.start();
        } else {
            btMusic.setSelected(false);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Releasing here stops the music whenever the activity leaves the foreground; onResume
        // starts it again if the preference is on.
        if (mp != null)
            mp.release();
        super.onPause();
    }

    /**
     * Draws c at the origin and s directly to its right on one ARGB_8888 bitmap whose height is
     * taken from c. Example: two 400x300 pages give an 800x300 result.
     */
    public Bitmap combine2Images(Bitmap c, Bitmap s) {
        Bitmap cs = null;
        int width, height = 0;
        if (c.getWidth() > s.getWidth()) {
            width = c.getWidth() + s.getWidth();
            height = c.getHeight();
        } else {
            width = s.getWidth() + s.getWidth();
            height = c.getHeight();
        }
        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(cs);
        comboImage.drawBitmap(c, 0f, 0f, null);
        comboImage.drawBitmap(s, c.getWidth(), 0f, null);
        return cs;
    }

    /**
     * Lays out a 2x2 grid: c1 top-left, c2 top-right, c3 bottom-left, c4 bottom-right. All offsets
     * come from c1's size, so four 400x300 pages give an 800x600 bitmap.
     */
    public Bitmap combine3Images(Bitmap c1, Bitmap c2, Bitmap c3, Bitmap c4) {
        Bitmap cs = null;
        int width, height = 0;
        if (c1.getWidth() > c2.getWidth()) {
            width = c1.getWidth() + c2.getWidth();
            height = c1.getHeight() + c3.getHeight();
        } else {
            width = c2.getWidth() + c2.getWidth();
            height = c1.getHeight() + c3.getHeight();
        }
        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(cs);
        comboImage.drawBitmap(c1, 0f, 0f, null);
        comboImage.drawBitmap(c2, c1.getWidth(), 0f, null);
        comboImage.drawBitmap(c3, 0f, c1.getHeight(), null);
        comboImage.drawBitmap(c4, c1.getWidth(), c1.getHeight(), null);
        return cs;
    }

    /**
     * Define base directory to store app files
     * 
     * @param context
     *            Activity context
     * @return Path to directory where app files are stored
     */
    public File getDir(Context context) {
        File dataDir = null;
        // Check if external storage availabale
        String status = Environment.getExternalStorageState();
        // Uses a folder under external storage when it is mounted, or the app cache folder
        // otherwise. The File is not created here; callers run mkdirs.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            dataDir = new File(Environment.getExternalStorageDirectory(),
                    "/turmadamonica/tirinha");
        } else {
            dataDir = context.getCacheDir();
        }
        return dataDir;
    }

    /**
     * Builds the single image that is posted. With share set, each page is framed and the last
     * page signed. The pages are then joined by count: one is used as is, two side by side, three
     * in a 2x2 grid with a filler image first, four in a 2x2 grid. Returns the JPEG path.
     */
    public String appendImages(ArrayList<Bitmap> bitmaplist, boolean share) {
        Bitmap new_image = null;
        for (int j = 0; j < bitmaplist.size(); j++) {
            new_image = bitmaplist.get(j);
            if (share) {
                // The Canvas draws straight into the page bitmaps. saveComicStrip has already
                // written its page files, so the frame and signature appear only in the composite.
                Canvas c = new Canvas(new_image);
                Paint p = new Paint();
                p.setColor(Color.WHITE);
                p.setStrokeWidth(10);
                // The 10 px white stroke is centred on the edge lines, so only its inner half
                // lands on the bitmap.
                c.drawLine(0, 0, new_image.getWidth(), 0, p);
                c.drawLine(0, 0, 0, new_image.getHeight(), p);
                c.drawLine(new_image.getWidth(), 0, new_image.getWidth(),
                        new_image.getHeight(), p);
                c.drawLine(0, new_image.getHeight(), new_image.getWidth(),
                        new_image.getHeight(), p);
                Paint p1 = new Paint();
                p1.setColor(Color.BLACK);
                p1.setStrokeWidth(2);

                // A 2 px black rectangle inset 6 px from the edges, drawn over the white band.
                c.drawLine(6, 6, new_image.getWidth() - 6, 6, p1);
                c.drawLine(6, 6, 6, new_image.getHeight() - 6, p1);
                c.drawLine(new_image.getWidth() - 6, 6,
                        new_image.getWidth() - 6, new_image.getHeight() - 6, p1);
                c.drawLine(6, new_image.getHeight() - 6,
                        new_image.getWidth() - 6, new_image.getHeight() - 6, p1);

                if (j == bitmaplist.size() - 1) {
                    // The signature is scaled to a quarter of the page width, keeping a 266:26
                    // ratio. Example: a 480 px page gives 120x11 px (120*26/266 = 11 after integer
                    // division), placed 12 px from the bottom-right corner.
                    int temp_w = new_image.getWidth() / 4;
                    int temp_h = (temp_w * 26) / 266;
                    Bitmap bbicon = BitmapFactory.decodeResource(getResources(),
                            R.drawable.signature);
                    bbicon = Bitmap.createScaledBitmap(bbicon, temp_w, temp_h,
                            false);
                    c.drawBitmap(bbicon, new_image.getWidth()
                            - bbicon.getWidth() - 12, new_image.getHeight()
                            - bbicon.getHeight() - 12, null);

                }
            }
        }
        String path = "";
        if (bitmaplist.size() > 0) {
            Bitmap tmpbitmap = bitmaplist.get(0);
            int w = tmpbitmap.getWidth();
            int h = tmpbitmap.getHeight();
            if (bitmaplist.size() == 1) {
                new_image = bitmaplist.get(0);
            } else if (bitmaplist.size() == 2) {
                new_image = combine2Images(bitmaplist.get(0), bitmaplist.get(1));
            } else if (bitmaplist.size() == 3) {
                // With three pages, the filler image is scaled to the first page's size and takes
                // the top-left cell, and the three pages fill the other cells.
                Bitmap temp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.cuartatirinha);
                temp = Bitmap.createScaledBitmap(temp, bitmaplist.get(0)
                        .getWidth(), bitmaplist.get(0).getHeight(), false);
                new_image = combine3Images(temp, bitmaplist.get(0),
                        bitmaplist.get(1), bitmaplist.get(2));
            } else if (bitmaplist.size() == 4) {
                new_image = combine3Images(bitmaplist.get(0), bitmaplist.get(1),
                        bitmaplist.get(2), bitmaplist.get(3));

            }

            File root = getDir(getApplicationContext());
            // The composite goes into a "t1" subfolder, which mkdirs creates if it is missing.
            File fileDir = new File(root.getAbsolutePath() + "/" + "t1");
            fileDir.mkdirs();

            // This is always the same file, so each call overwrites the previous composite. An
            // empty list returns "" and writes nothing; a failed write also returns "".
            String fname = "facebook.jpg";
            File file = new File(fileDir, fname);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // Quality 100 keeps the posted image at full JPEG quality; the page files in
                // saveComicStrip use 95.
                new_image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                path = file.getPath();
            } catch (Exception e) {
                Log.e("Error in File append", e.getMessage());
            }
        }
        return path;

    }

    /**
     * Gives the result to the billing helper first, then to the active Facebook session so that
     * login and permission dialogs can finish. If the session is open afterwards, a /me request
     * runs and publishStory is called again. This is how posting resumes after publishStory has
     * asked for publish permission and returned.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mHelper != null){
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }

            if (Session.getActiveSession() != null) {
                Session.getActiveSession().onActivityResult(this, requestCode,
                        resultCode, data);
            }
            Session session = Session.getActiveSession();
            // A missing or closed session is replaced by a new, unopened one, so isOpened is false
            // below and nothing is published.
            if (session == null || session.getState().isClosed()) {
                session = new Session.Builder(mContext).build();
                Session.setActiveSession(session);
            }
            if (session.isOpened()) {
                Session.openActiveSession(this, true, new Session.StatusCallback() {
    
                            @Override
                            public void call(Session session, SessionState state,
                                    Exception exception) {
                                if (session.isOpened()) {
                                    Request.executeMeRequestAsync(session,
                                            new Request.GraphUserCallback() {
                                                @Override
                                                public void onCompleted(
                                                        GraphUser user,
                                                        Response response) {
                                                    if (user != null) {
                                                        publishStory();
                                                    }
                                                }
                                            });
                                }
    
                            }
    
                        });
            }
        }
    }

    /**
     * True when every element of subset is in superset; an empty subset gives true.
     */
    private boolean isSubsetOf(Collection<String> subset,
            Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Has two outcomes. Without publish_actions, it requests that permission and stops, and
     * onActivityResult calls it again later. With the permission, it uploads facebookimage to
     * me/photos with the caption "Criada por <autor> em <autor_date>". It expects mProgessDialog
     * to have been shown by the share button.
     */
    private void publishStory() {
        Session session = Session.getActiveSession();

        if (session != null) {

            // Check for publish permissions
            List<String> permissions = session.getPermissions();
            if (!isSubsetOf(PERMISSIONS_PUBLISH, permissions)) {
                pendingPublishReauthorization = true;
                // The progress dialog is closed before the permission screen opens; the later
                // upload callback calls dismiss on that same closed dialog.
                mProgessDialog.dismiss();
                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
                        this, PERMISSIONS_PUBLISH);
                try {
                    session.requestNewPublishPermissions(newPermissionsRequest);
                } catch (Exception e) {

                }

                return;
            } else {

                System.out.println("YAAA");
                // Post story
                if (!facebookimage.equals("")) {
                    // The composite is decoded from disk and re-encoded as JPEG bytes, sent as the
                    // "source" parameter of the upload.
                    Bitmap bi = BitmapFactory.decodeFile(facebookimage);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bi.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] imgData = baos.toByteArray();
                    Bundle postParams = new Bundle();
                    postParams.putString("name", "Criada por " + autor + " em "
                            + autor_date);
                     postParams.putByteArray("source",imgData);
                    
                    Request.Callback callback= new Request.Callback() {
                        public void onCompleted(Response response) {
                          String postId = null;
                          // a failed request carries no graph object
                          if (response.getGraphObject() != null) {
                              JSONObject graphResponse = response
                                                               .getGraphObject()
                                                               .getInnerJSONObject();
                              try {
                                  postId = graphResponse.getString("id");
                              } catch (JSONException e) {
                                  Log.i("mio",
                                    "JSON error "+ e.getMessage());
                              }
                          }
                          // The progress dialog opened by the share button is dismissed. A failed
                          // post shows the error text; a successful one shows the share
                          // confirmation.
                          FacebookRequestError error = response.getError();
                          if (error != null) {
                             mProgessDialog.dismiss();
                             Toast toast=Toast.makeText(mContext.getApplicationContext(),error.getErrorMessage(),Toast.LENGTH_SHORT);
                                 toast.show();
                          } else {
                        	  mProgessDialog.dismiss();
                        	  AppConfirmShare.app_launched(mContext);
                          }
                       }
                    };

                    Request request = new Request(session,
                                                "me/photos", 
                                                postParams, 
                                                HttpMethod.POST, 
                                                callback);

                    // RequestAsyncTask sends the request off the UI thread; the callback above
                    // runs when it completes.
                    RequestAsyncTask task = new RequestAsyncTask(request);
                    task.execute();
                } else {
                    // An empty path means appendImages wrote no composite, so nothing is posted.
                    mProgessDialog.dismiss();
                    Toast.makeText(mContext.getApplicationContext(), "Share error",
                            Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Gets the Facebook user's name into autor and then saves (and, for share, posts) the strip.
     * An open session goes straight to /me; otherwise a new session opens for reading with email
     * permission, and onSessionStateChange continues once it opens. It first logs a SHA digest of
     * each package signature in Base64.
     */
    public void connectFacebook() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.privilin.turmadamonica", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:",
                        Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        Session session = Session.getActiveSession();
        // A closed session cannot be reopened, so a new one is built and made active.
        if (session == null || session.getState().isClosed()) {
            session = new Session.Builder(mContext).build();
            Session.setActiveSession(session);
        }

        if (session.isOpened()) {
            System.out.println("si tengo sesion");
            Request.executeMeRequestAsync(session,
                    new Request.GraphUserCallback() {
                        @Override
                        public void onCompleted(GraphUser user,
                                Response response) {
                            if (user != null) {
                                System.out
                                        .println("currentSession.isOpened-Hello "
                                                + user.getName() + "!");
                                autor = user.getName();
                                // saveComicStrip publishes afterwards because the share button set
                                // buttonSelected to 1.
                                saveComicStrip();
                            }
                        }
                    });
        } else if (!session.isOpened()) {

            Session.OpenRequest op = new Session.OpenRequest((Activity) mContext);
            // Uses the installed Facebook app for single sign-on when it can, and otherwise falls
            // back to a web login dialog.
            op.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
            op.setCallback(callback);
            op.setPermissions(PERMISSIONS_READ);
            // A new session is made active and opened with the request, whose callback runs
            // onSessionStateChange.
            Session session1 = new Session.Builder(mContext).build();
            Session.setActiveSession(session1);
            session1.openForRead(op);
        }
    }

    /**
     * Sends every state change of the login session to onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {

        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };

    /**
     * Once opened, this takes the same path as an already open session: the user's name becomes
     * autor and the strip is saved. A closed state, such as a cancelled login, closes the
     * progress dialog and is logged.
     */
    private void onSessionStateChange(Session session, SessionState state,
            Exception exception) {
        if (state.isOpened()) {
            System.out.println("si tengo sesion");
            Request.executeMeRequestAsync(session,
                    new Request.GraphUserCallback() {
                        @Override
                        public void onCompleted(GraphUser user,
                                Response response) {
                            if (user != null) {
                                System.out
                                        .println("onSessionStateChange-Hello "
                                                + user.getName() + "!");
                                autor = user.getName();
                                saveComicStrip();
                            }
                        }
                    });

        } else if (state.isClosed()) {
            mProgessDialog.dismiss();
            Log.i("turma", "Logged out...");
        }
    }
    
    public void call(Session session, SessionState state, Exception exception) {
    }

    /**
     * Runs in GetMonth.doInBackground, off the UI thread. It asks the server for the strips of one
     * month, sending the month, the year and the pixel size of the first flipper page. Returns the
     * "response" array, or null when that key is missing; the loop only logs each entry.
     */
    public JSONArray showMonth(View v, int month, int year) {

        QuickAction mQuickAction = new QuickAction(mContext);
        String data = "month=" + month + "&year=" + year + "&width="
                + mFlipper.getChildAt(0).getWidth() + "&height="
                + mFlipper.getChildAt(0).getHeight() + "&platform=android";
      

        String url = Constants.SERVER + "tirinhasdodias/?" + data;
        System.out.println("VALE:" + url);

        JSONParser jParser = new JSONParser();
        JSONObject json = jParser.getJSONFromUrl(url);
        try {
            JSONArray tirinhas = json.getJSONArray("response");
            for (int i = 0; i < tirinhas.length(); i++) {
                JSONObject cdd = tirinhas.getJSONObject(i);
                int id = cdd.getInt("id");
                String created_date = cdd.getString("created_date");
                String autor = cdd.getString("autor");
                System.out.println(autor + "---" + created_date);
            }
            return tirinhas;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // The menu button closes this activity.
        if (v == btMenu) {
            finish();
        } else if (v == btMusic) {
            // Selected means music is playing. Switching off releases the player; switching on
            // makes a new looping player. Each change is committed to play_music so onResume
            // follows it.
            if (v.isSelected()) {               
                v.setSelected(false);
                btMusic.setImageResource(R.drawable.btsomdesligado);
                mp.release();
                editor.putBoolean("play_music", false);
                editor.commit();
            } else {
                v.setSelected(true);
                btMusic.setImageResource(R.drawable.btsomligado);
                mp = MediaPlayer.create(this, R.raw.cebolin);
                mp.setLooping(true);
                mp.start();
                editor.putBoolean("play_music", true);
                editor.commit();
            }
        } else if (v == btnNextComic) {
            btnPrevComic.setEnabled(true);
            final float CURRENT_ALPHA = 1.0f;
            AlphaAnimation alphaUp = new AlphaAnimation(CURRENT_ALPHA,
                    CURRENT_ALPHA);
            alphaUp.setFillAfter(true);
            btnPrevComic.startAnimation(alphaUp);
            mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.go_next_in));
            mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.go_next_out));
            mFlipper.showNext();
            currentComic++;          
            // Index 3 is the last of the four pages, so next is disabled there whatever
            // tirinhaSize is.
            if (currentComic == 3) {
                // -----------Target the view to be animated
                final float CURRENT_ALPHA2 = 0.45f;
                AlphaAnimation alphaUp2 = new AlphaAnimation(CURRENT_ALPHA2, CURRENT_ALPHA2);
                alphaUp2.setFillAfter(true);
                btnNextComic.startAnimation(alphaUp2);
                // to disable the button
                btnNextComic.setEnabled(false);
            }
            // Disables next on the strip's last page. Example: with tirinhaSize 2, going from page
            // 0 to page 1 reaches 2 - 1, so next is dimmed.
            if (currentComic == tirinhaSize - 1) {
                // -----------Target the view to be animated
                final float CURRENT_ALPHA2 = 0.45f;
                AlphaAnimation alphaUp2 = new AlphaAnimation(CURRENT_ALPHA2, CURRENT_ALPHA2);
                alphaUp2.setFillAfter(true);
                btnNextComic.startAnimation(alphaUp2);
                // to disable the button
                btnNextComic.setEnabled(false);
            }
        } else if (v == btnPrevComic) {
            btnNextComic.setEnabled(true);
            final float CURRENT_ALPHA = 1.0f;
            AlphaAnimation alphaUp = new AlphaAnimation(CURRENT_ALPHA,
                    CURRENT_ALPHA);
            alphaUp.setFillAfter(true);
            btnNextComic.startAnimation(alphaUp);
            // Decremented before showPrevious, and previous is disabled once page 0 is reached.
            currentComic--;
            mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.go_prev_in));
            mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.go_prev_out));
            mFlipper.showPrevious();
            if (currentComic == 0) {
                // -----------Target the view to be animated
                final float CURRENT_ALPHA2 = 0.45f;
                AlphaAnimation alphaUp2 = new AlphaAnimation(CURRENT_ALPHA2,
                        CURRENT_ALPHA2);
                alphaUp2.setFillAfter(true);
                btnPrevComic.startAnimation(alphaUp2);
                // to disable the button
                btnPrevComic.setEnabled(false);
            }
        } else if (v == btGaleria) {
            // Lists the saved strips from mistirinhas.txt in a popup anchored to the gallery
            // button, using each strip's first page as its icon.
            mProgessDialog = ProgressDialog.show(this, "", "Carregando", true,
                    false);
            QuickAction mQuickAction = new QuickAction(mContext);
            // LOAD FROM LOCAL FILE
            String[] archivos = (fileList());
            if (existe(archivos, "mistirinhas.txt")) {
                try {
                    InputStreamReader archivo = new InputStreamReader(
                            openFileInput("mistirinhas.txt"));
                    BufferedReader br = new BufferedReader(archivo);
                    String linea = br.readLine();
                    String todo = "";
                    while (linea != null) {
                        todo = todo + linea + "\n";
                        System.out.println("#" + linea + "#");
                        // A saved line splits on "-" into the timestamp id, the date, the author
                        // and then the page paths. Example: "<secs>-<date>-<name>-<p0>-<p1>" gives
                        // five parts and two pages. Lines with fewer than four parts, such as the
                        // blank lines grabar writes, are skipped.
                        String[] separated = linea.split("-");
                        if (separated.length > 3) {
                            int id = Integer.parseInt(separated[0]);
                            autor_date = separated[1];
                            autor = separated[2];
                            String tirinha1 = separated[3];
                            System.out.println("MIOOOOO#" + tirinha1 + "#");
                            Drawable dT = null;
                            try {
                                // Icon taken from the first page file. If the file is gone, dT is
                                // null and the whole entry is left out.
                                dT = Drawable.createFromPath(tirinha1);
                            } catch (Exception e) {

                            }
                            if (dT != null) {
                                ActionItem addItem = new ActionItem(id, null, dT, id);
                                addItem.autor = autor;
                                addItem.autor_date = autor_date;
                                addItem.linea = linea;
                                // Copies every path from index 3 on, including the first page used
                                // for the icon.
                                for (int i = 3; i < separated.length; i++) {
                                    String tirinTemp = separated[i];
                                    addItem.fotos.add(tirinTemp);
                                }
                                mQuickAction.addActionItem(addItem);
                                dT = null;
                                System.gc();
                            }
                        }
                        linea = br.readLine();
                    }
                    br.close();
                    archivo.close();
                } catch (IOException e) {

                }

                // Shown only when the file exists; otherwise the dialog is dismissed and nothing
                // appears.
                mQuickAction.show(v);
                mQuickAction
                        .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                            @Override
                            public void onItemClick(QuickAction source,
                                    int pos, int actionId) {
                                final ActionItem actionItem = source
                                        .getActionItem(pos);
                                hideButtons();
                                // An empty author means the strip was saved without a Facebook
                                // name, so it is labelled as the user's own gallery.
                                if (actionItem.autor.equals("")) {
                                    textViewAutor.setText("MINHA GALERIA");
                                } else {
                                    textViewAutor.setText("TIRINHA ENVIADA POR "
                                            + actionItem.autor);
                                }

                                textViewAutorDate.setText(actionItem.autor_date);
                                lineaActual = actionItem.linea;
                                ArrayList<Bitmap> bitmaplist = new ArrayList<Bitmap>();
                                ((ViewGroup) mFlipper.getChildAt(0))
                                        .removeAllViews();
                                ((ViewGroup) mFlipper.getChildAt(1))
                                        .removeAllViews();
                                ((ViewGroup) mFlipper.getChildAt(2))
                                        .removeAllViews();
                                ((ViewGroup) mFlipper.getChildAt(3))
                                        .removeAllViews();
                                // Page i goes into flipper child i. A fifth path finds no fifth
                                // child; the exception is caught and that page is dropped.
                                for (int i = 0; i < actionItem.fotos.size(); i++) {
                                    try {
                                        ImageView iv = new ImageView(mContext);
                                        Bitmap bp = BitmapFactory
                                                .decodeFile(actionItem.fotos
                                                        .get(i));
                                        iv.setImageBitmap(bp);
                                        bitmaplist.add(bp);
                                        ((ViewGroup) mFlipper.getChildAt(i))
                                                .addView(iv);
                                    } catch (Exception e) {
                                    }
                                    System.gc();
                                }
                                mFlipper.setDisplayedChild(0);
                                currentComic = 0;

                                // -----------Target the view to be animated
                                final float CURRENT_ALPHA = 0.45f;
                                AlphaAnimation alphaUp = new AlphaAnimation(
                                        CURRENT_ALPHA, CURRENT_ALPHA);
                                alphaUp.setFillAfter(true);
                                btnPrevComic.setEnabled(false);
                                btnPrevComic.startAnimation(alphaUp);
                                
                                // The page count comes from the number of paths, and it decides
                                // whether next can be used.
                                tirinhaSize = actionItem.fotos.size();
                                btnNextComic.setEnabled(true);
                                // -----------Target the view to be animated
                                final float CURRENT_ALPHA4 = 1.0f;
                                AlphaAnimation alphaUp4 = new AlphaAnimation(
                                        CURRENT_ALPHA4, CURRENT_ALPHA4);
                                alphaUp4.setFillAfter(true);
                                btnNextComic.startAnimation(alphaUp4);
                                
                                if(tirinhaSize==1){
                                    // -----------Target the view to be animated
                                    final float CURRENT_ALPHA3 = 0.45f;
                                    AlphaAnimation alphaUp3 = new AlphaAnimation(
                                            CURRENT_ALPHA3, CURRENT_ALPHA3);
                                    alphaUp3.setFillAfter(true);
                                    btnNextComic.startAnimation(alphaUp3);
                                    // to disable the button
                                    btnNextComic.setEnabled(false);
                                }
                                System.gc();
                                
                                // Only Share and Delete are re-enabled; Save stays dimmed from
                                // hideButtons above.
                                final float CURRENT_ALPHA2 = 1.0f;
                                AlphaAnimation alphaUp2 = new AlphaAnimation(CURRENT_ALPHA2, CURRENT_ALPHA2);
                                alphaUp2.setFillAfter(true);
                                ImageButtonShare.setEnabled(true);
                                ImageButtonShare.startAnimation(alphaUp2);

                                ImageButtonDelete.setEnabled(true);
                                ImageButtonDelete.startAnimation(alphaUp2);
                            }
                        });

            }
            mProgessDialog.dismiss();
        } else if (v == ImageButtonDelete) {
            // The delete confirmation gets this activity as well as its context.
            AppConfirmDeleteTirinha.app_launched(mContext, mActivity);
        } else if (v == ImageButtonSave) {
            mProgessDialog = ProgressDialog.show(this, "", "Carregando", true,
                    false);
            // 2 tells saveComicStrip not to publish. The save runs on the UI thread before the
            // confirmation appears.
            buttonSelected = 2;
            saveComicStrip();
            mProgessDialog.dismiss();
            AppConfirmSave.app_launched(mContext);
        } else if (v == ImageButtonShare) {
            mProgessDialog = ProgressDialog.show(this, "", "Carregando", true,
                    false);
            // 1 makes the save reached through connectFacebook go on to publishStory. The progress
            // dialog stays open until publishStory, the upload callback or a closed login
            // dismisses it.
            buttonSelected = 1;
            connectFacebook();
        }
    }

    /**
     * Turns each of the first tirinhaSize flipper pages into a bitmap and a JPEG file, then
     * appends the record line with grabar. It then builds the framed composite into facebookimage
     * and posts it when buttonSelected is 1. The page files share the timestamp, e.g.
     * <secs>_image_0.jpg, <secs>_image_1.jpg.
     */
    public void saveComicStrip() {
        String lineaComic = "";
        Long tsLong = System.currentTimeMillis() / 1000;
        String timestampTurma = tsLong.toString();
        SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy");
        autor_date = s.format(new Date());
        // Each saved strip is one line of mistirinhas.txt: "<unix
        // seconds>-<dd/MM/yyyy>-<autor>-<path0>-<path1>...". The gallery splits the line on "-",
        // so image paths must not contain "-" or the fields shift, and a "-" in the author name is
        // written as U+2010, which looks the same. The date uses slashes for the same reason.
        lineaComic = lineaComic + timestampTurma + "-" + autor_date + "-"
                + autor.replace("-", "\u2010") + "-";
        System.out.println("tirinhaSize:" + tirinhaSize);
        ArrayList<Bitmap> bitmaplist = new ArrayList<Bitmap>();
        for (int i = 0; i < tirinhaSize; i++) {
            // The measure and layout with UNSPECIFIED specs give pages that are not on screen a
            // size, so buildDrawingCache can render them.
            mFlipper.getChildAt(i).setDrawingCacheEnabled(true);
            mFlipper.getChildAt(i)
                    .measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mFlipper.getChildAt(i).layout(0, 0,
                    mFlipper.getChildAt(i).getMeasuredWidth(),
                    mFlipper.getChildAt(i).getMeasuredHeight());
            mFlipper.getChildAt(i).buildDrawingCache(true);
            Bitmap b = mFlipper.getChildAt(i).getDrawingCache();
            System.out.println(b);
            try {
                File root = getDir(getApplicationContext());
                System.out.println("dessss:" + root.getAbsolutePath());
                File f = new File(root.getAbsolutePath()
                        + "/turmadamonica/tirinha");
                // The folder is created if it is missing, before the file stream opens.
                f.mkdirs();
                String tirinhaName = timestampTurma + "_image_" + i + ".jpg";
                System.out.println(tirinhaName);
                File dest = new File(f, tirinhaName);
                FileOutputStream fo = new FileOutputStream(dest);
                // The page file is written before appendImages draws the frame onto the same
                // bitmap, so saved pages have no frame.
                b.compress(Bitmap.CompressFormat.JPEG, 95, fo);
                fo.close();

                bitmaplist.add(b);
                // The path is added only after a successful write, so a failed page leaves no path
                // in the line.
                lineaComic = lineaComic + dest.getAbsolutePath() + "-";

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Removes the trailing "-". If no page was written, the "-" after the author is removed
        // instead, and the gallery sees only three parts and skips the line.
        lineaComic = lineaComic.substring(0, lineaComic.length() - 1);
        // SAVE TO FILE
        grabar(lineaComic);
        // The composite path is kept for publishStory; "" means the composite could not be made.
        facebookimage = appendImages(bitmaplist, true);
        if (buttonSelected == 1) {
            publishStory();
        }

    }

    /**
     * Rewrites mistirinhas.txt as the old contents plus "\n" plus the new line. getFile ends every
     * line with "\n", so each save leaves a blank line before the new entry. Example: "A\n"
     * becomes "A\n\nB", and an empty file becomes "\nB". The gallery and removeTirinha ignore
     * blank lines.
     */
    public void grabar(String newSTtrip) {
        try {
            String todo = "";
            String tempString = getFile();
            OutputStreamWriter archivo = new OutputStreamWriter(
                    openFileOutput("mistirinhas.txt", Activity.MODE_PRIVATE));
            todo = tempString + "\n" + newSTtrip;
            System.out.println("-----------Archivo");
            System.out.println(todo);
            System.out.println("-----------");
            archivo.write(todo);
            archivo.flush();
            archivo.close();

        } catch (IOException e) {
            
        }

    }

    /**
     * Returns the whole file with "\n" after every line, or "" when the file is missing or cannot
     * be read.
     */
    @SuppressWarnings("resource")
    public String getFile() {
        String[] archivos = (fileList());
        boolean existe = existe(archivos, "mistirinhas.txt");
        String todo = "";
        try {
            if (existe) {
                InputStreamReader archivo = new InputStreamReader(
                        openFileInput("mistirinhas.txt"));
                BufferedReader br = new BufferedReader(archivo);
                String linea = br.readLine();

                while (linea != null) {
                    todo = todo + linea + "\n";
                    linea = br.readLine();
                }

                br.close();
                archivo.close();

            }
        } catch (IOException e) {
            // Error al leer el archivo
        }

        return todo;
    }

    /**
     * Exact, case-sensitive search of the names returned by fileList.
     */
    private boolean existe(String[] archivos, String archbusca) {
        for (int f = 0; f < archivos.length; f++) {
            System.out.println(archivos[f]);
            if (archbusca.equals(archivos[f]))
                return true;

        }
        return false;
    }

    /**
     * Runs in GetLastMonths.doInBackground. It returns the "response" array of months, or null
     * when the request gives no JSON or the key is missing; catching Exception also covers a null
     * result.
     */
    public JSONArray getlastmon() {

        String url = Constants.SERVER + "getlastmonths/";
        System.out.println(url);
        JSONParser jParser = new JSONParser();
        JSONObject json = jParser.getJSONFromUrl(url);
        System.out.println(json);
        try {
            return json.getJSONArray("response");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs in GetLastTirinha.doInBackground. It sends the first page's size and returns the
     * "response" object, or null on any failure.
     */
    public JSONObject getlasti() {

        String data = "lasttirinha/?platform=android&width="
                + mFlipper.getChildAt(0).getWidth() + "&height="
                + mFlipper.getChildAt(0).getHeight();
        String url = Constants.SERVER + data;
        System.out.println("VALE2" + url);
        JSONParser jParser = new JSONParser();
        JSONObject json = jParser.getJSONFromUrl(url);
        System.out.println(json);
        try {
            return json.getJSONObject("response");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows a dialog, fetches the month list in the background, then adds one button per month to
     * listObjects. Afterwards it starts GetLastTirinha, so the two requests run one after the
     * other.
     */
    class GetLastMonths extends AsyncTask<Object, Void, JSONArray> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgessDialog = ProgressDialog.show(TininhaDoDiaActivity.this, "",
                    "Carregando", true, false);
        }

        @Override
        protected void onPostExecute(JSONArray tirinhas) {
            super.onPostExecute(tirinhas);
            // onDestroy has cleared the fields this uses.
            if (mActivity == null)
                return;
            if (tirinhas != null) {
                for (int i = 0; i < tirinhas.length(); i++) {

                    try {
                        final JSONObject cdd = tirinhas.getJSONObject(i);
                        String s_month = cdd.getString("m");
                        String s_year = cdd.getString("y");
                        final int month = Integer.parseInt(s_month);
                        final int year = Integer.parseInt(s_year);
                        ImageButton btMonths = new ImageButton(mContext);
                        // Months 1 to 12 each get their own background selector; any other number
                        // leaves the button without one.
                        if (month == 12) {
                            btMonths.setBackgroundResource(R.drawable.selector_month_dezembro);
                        } else if (month == 11) {
                            btMonths.setBackgroundResource(R.drawable.selector_month_novembro);
                        } else if (month == 10) {
                            btMonths.setBackgroundResource(R.drawable.selector_month_outubro);
                        } else if (month == 9) {
                            btMonths.setBackgroundResource(R.drawable.selector_month_setembro);
                        } else if (month == 8) {
                            btMonths.setBackgroundResource(R.drawable.selector_month_agosto);
                        } else if (month == 7) {
                            btMonths.setBackgroundResource(R.drawable.selector_month_julho);
                        } else if (month == 6) {
                            btMonths.setBackgroundResource(R.drawable.selector_month_junho);
                        } else if (month == 5) {
                            btMonths.setBackgroundResource(R.drawable.selector_month_maio);
                        } else if (month == 4) {
                            btMonths.setBackgroundResource(R.drawable.selector_month_abril);
                        } else if (month == 3) {
                            btMonths.setBackgroundResource(R.drawable.selector_month_marco);
                        } else if (month == 2) {
                            btMonths.setBackgroundResource(R.drawable.selector_month_fevereiro);
                        } else if (month == 1) {
                            btMonths.setBackgroundResource(R.drawable.selector_month_janeiro);
                        }

                        // The tap stores the button, month and year in fields before starting
                        // GetMonth, whose doInBackground reads them.
                        btMonths.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentView = v;
                                currentMonth = month;
                                currentYear = year;
                                System.out.println("DEBA:" + currentMonth + "--"
                                        + currentYear);
                                new GetMonth().execute();
                            }
                        });

                        RelativeLayout.LayoutParams shareParams2 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        shareParams2.leftMargin = 35;
                        btMonths.setLayoutParams(shareParams2);
                        listObjects.addView(btMonths);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // GetLastTirinha starts even when the month list is null, so the latest strip still
            // loads.
            mProgessDialog.dismiss();
            new GetLastTirinha().execute();
        }

        @Override
        protected JSONArray doInBackground(Object... arg0) {
            return getlastmon();
        }
    }

    /**
     * Fetches and draws the latest strip. The "tirinha" field is JSON text: an array of pages,
     * each with a "background" and an "elements" list of placed images with scale, position and
     * text.
     */
    class GetLastTirinha extends AsyncTask<Object, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgessDialog = ProgressDialog.show(TininhaDoDiaActivity.this, "",
                    "Carregando", true, false);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // onDestroy has cleared the fields this uses.
            if (mActivity == null)
                return;

            try {
                // A null response throws here; the outer catch takes it and the dialog is still
                // dismissed below.
                String autor = response.getString("autor");
                String autor_date = response.getString("published_date");
                String tirinha = response.getString("tirinha");
                textViewAutor.setText("TIRINHA ENVIADA POR " + autor);
                textViewAutorDate.setText(autor_date);
                ArrayList<Bitmap> bitmaplist = new ArrayList<Bitmap>();
                try {
                    // Element catalog: an element with image id N uses entry N - 1 of the
                    // "elements" array for its drawable name.
                    String jsonfile = Util.readJson2(mContext);
                    JSONObject jsonO = new JSONObject(jsonfile);
                    JSONArray jsonArray1 = jsonO.getJSONArray("elements");

                    JSONArray json = new JSONArray(tirinha);
                    System.out.println(json.length());
                    ((ViewGroup) mFlipper.getChildAt(0)).removeAllViews();
                    ((ViewGroup) mFlipper.getChildAt(1)).removeAllViews();
                    ((ViewGroup) mFlipper.getChildAt(2)).removeAllViews();
                    ((ViewGroup) mFlipper.getChildAt(3)).removeAllViews();
                    
                    // Set before the pages are built, so the next button follows the strip's page
                    // count even if building a page fails later.
                    tirinhaSize = json.length();
                    btnNextComic.setEnabled(true);
                    // -----------Target the view to be animated
                    final float CURRENT_ALPHA4 = 1.0f;
                    AlphaAnimation alphaUp4 = new AlphaAnimation(
                            CURRENT_ALPHA4, CURRENT_ALPHA4);
                    alphaUp4.setFillAfter(true);
                    btnNextComic.startAnimation(alphaUp4);
                    if(tirinhaSize==1){
                        // -----------Target the view to be animated
                        final float CURRENT_ALPHA3 = 0.45f;
                        AlphaAnimation alphaUp3 = new AlphaAnimation(
                                CURRENT_ALPHA3, CURRENT_ALPHA3);
                        alphaUp3.setFillAfter(true);
                        btnNextComic.startAnimation(alphaUp3);
                        // to disable the button
                        btnNextComic.setEnabled(false);
                    }
                    // Page jj goes into flipper child jj. A strip with more than four pages throws
                    // at the fifth; the catch below stops the loop, and the buttons are still
                    // updated.
                    for (int jj = 0; jj < json.length(); jj++) {
                        JSONObject strip1 = json.getJSONObject(jj);
                        JSONObject background = strip1
                                .getJSONObject("background");
                        JSONArray elements = strip1.getJSONArray("elements");
                        int imageId = Integer.parseInt(background
                                .getString("image"));

                        int resId = -1;
                        // Background id 0 means no background. Example: id 3 reads catalog entry 2
                        // and looks up the drawable named by its "img".
                        if ((imageId - 1) != -1) {
                            JSONObject jsonObject = jsonArray1
                                    .getJSONObject(imageId - 1);
                            String image = jsonObject.getString("img");

                            resId = Util.getDrawablegIdentifier(mContext,
                                    image);

                        }
                        PhotoSortrView photoSorter = new PhotoSortrView(
                                mActivity);
                        // Every page takes its size from the first flipper child, the same size
                        // sent to the server in getlasti.
                        int tempWidth = mFlipper.getChildAt(0).getWidth(); 
                        int tempHeight = mFlipper.getChildAt(0).getHeight(); 
                        
                        photoSorter.setMinimumWidth(tempWidth);
                        photoSorter.setMinimumHeight(tempHeight);
                        ((ViewGroup) mFlipper.getChildAt(jj))
                                .addView(photoSorter);
                        Resources res = mContext.getResources();

                        if (resId != -1) {
                            photoSorter.setBackgroundView(resId, imageId,tempWidth,tempHeight);
                        }
                        
                        for (int jjj = 0; jjj < elements.length(); jjj++) {
                            JSONObject element = elements.getJSONObject(jjj);
                            imageId = Integer
                                    .parseInt(element.getString("image"));
                            JSONObject jsonObject = jsonArray1
                                    .getJSONObject(imageId - 1);
                            String image = jsonObject.getString("img");

                            int favorite_photo = 0;
                            if (!Util.is7inchTablet(mContext)) {
                                if (Util.is10inchTablet(mContext)) {
                                    favorite_photo = R.drawable.cuadrobordes;
                                }
                            } else {
                                favorite_photo = R.drawable.cuadrobordes;
                            }

                            resId = Util.getDrawablegIdentifier(mContext,
                                    image);
                            Img temp1 = new Img(mContext, resId, imageId,
                                    res,tempWidth,tempHeight, "", false);
                            temp1.firstLoad = false;

                            // x and y give the top-left corner of the scaled image and are converted to
                            // a center: x 100 with an 80 px scaled image gives centerX 140.
                            temp1.scaleX = Float.parseFloat(element
                                    .getString("scale_factor"));
                            temp1.scaleY = Float.parseFloat(element
                                    .getString("scale_factor"));
                            temp1.centerX = Float.parseFloat(element
                                    .getString("x"))
                                    + ((temp1.getWidth()) / 2);
                            temp1.centerY = Float.parseFloat(element
                                    .getString("y"))
                                    + ((temp1.getHeight()) / 2);
                            temp1.textShare.setText(element
                                    .getString("text"));
                            temp1.textShare.setKeyListener(null);
                            // The element is added before loadImages, which runs again after each
                            // element with the list grown by one.
                            photoSorter.mImages.add(temp1);

                            // Non-blank text marks the element as a speech balloon, and its text
                            // view is placed over it below.
                            if (!temp1.textShare.getText().toString().trim().equals("")) {
                                temp1.type = "baloes";
                            }
                            photoSorter.loadImages(mContext);
                            
                            photoSorter.invalidate();

                            // The text is offset by one eighth of the image's size from its
                            // position. Example: a 160x80 image puts the text 20 px right and 10
                            // px down. API 11 and later use setX/setY; older versions use layout
                            // margins.
                            if (!temp1.textShare.getText().toString().trim().equals("")) {
                                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                                if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                    temp1.textShare.setX(temp1.getX()+ (temp1.getWidth() / 8));
                                    temp1.textShare.setY(temp1.getY()+ (temp1.getHeight() / 8));
                                } else {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.leftMargin = (int) (temp1
                                            .getX()+ (temp1.getWidth() / 8));
                                    params.topMargin = (int) (temp1.getY()+ (temp1.getHeight() / 8));
                                    temp1.textShare.setLayoutParams(params);

                                }
                                ((ViewGroup) mFlipper.getChildAt(jj))
                                        .addView(temp1.textShare);
                            }

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("JSON Parser", "Error parsing data " + e.toString());
                }

                // Share and Save are enabled; Delete stays dimmed.
                final float CURRENT_ALPHA = 1.0f;
                AlphaAnimation alphaUp = new AlphaAnimation(CURRENT_ALPHA,
                        CURRENT_ALPHA);
                alphaUp.setFillAfter(true);
                ImageButtonShare.setEnabled(true);
                ImageButtonShare.startAnimation(alphaUp);

                ImageButtonSave.setEnabled(true);
                ImageButtonSave.startAnimation(alphaUp);

                // Every load goes back to page 0 with previous dimmed.
                mFlipper.setDisplayedChild(0);
                currentComic = 0;
                // -----------Target the view to be animated
                final float CURRENT_ALPHA3 = 0.45f;
                AlphaAnimation alphaUp3 = new AlphaAnimation(CURRENT_ALPHA3,
                        CURRENT_ALPHA3);
                alphaUp3.setFillAfter(true);
                btnPrevComic.setEnabled(false);
                btnPrevComic.startAnimation(alphaUp3);

            } catch (Exception e) {
                e.printStackTrace();
            }
            mProgessDialog.dismiss();
        }

        @Override
        protected JSONObject doInBackground(Object... arg0) {
            return getlasti();
        }
    }


    /**
     * Fetches one month's strips and lists them in a popup anchored to the tapped month button.
     * Each entry's icon is the background of the strip's first page. Picking an entry draws that
     * strip the same way GetLastTirinha does.
     */
    class GetMonth extends AsyncTask<Object, Void, JSONArray> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgessDialog = ProgressDialog.show(TininhaDoDiaActivity.this, "",
                    "Carregando", true, false);
        }

        @Override
        protected void onPostExecute(JSONArray tirinhas) {
            super.onPostExecute(tirinhas);
            // onDestroy has cleared the fields this uses.
            if (mActivity == null)
                return;
            QuickAction mQuickAction = new QuickAction(mContext);
            try {
                // A null list throws here; the last catch takes it and the dialog is still
                // dismissed.
                for (int i = 0; i < tirinhas.length(); i++) {
                    JSONObject cdd = tirinhas.getJSONObject(i);
                    int id = cdd.getInt("id");
                    String published_date = cdd.getString("published_date");
                    String autor = cdd.getString("autor");
                    System.out.println(autor + "---" + published_date);
                    final String tirinha = cdd.getString("tirinha");
                    System.out.println("Deba0"+tirinha);
                    // Stays 0 when the strip JSON cannot be read, so the default icon below is
                    // used.
                    int imageId = 0;
                    try {
                        JSONArray json = new JSONArray(tirinha);
                        System.out.println(json.length());
                        JSONObject strip1 = json.getJSONObject(0);
                        JSONObject background = strip1
                                .getJSONObject("background");
                        imageId = Integer.parseInt(background
                                .getString("image"));
                        System.out.println("--+"+imageId);

                    } catch (JSONException e) {
                        Log.e("JSON Parser",
                                "Error parsing data " + e.toString());
                    }
                    // Background catalog: entries are matched by their "id" field, not by position
                    // as the elements catalog is.
                    String jsonfile = Util.readJson(mContext);
                    JSONArray jsonArray1 = null;
                    try {
                        JSONObject jsonO = new JSONObject(jsonfile);
                        jsonArray1 = jsonO.getJSONArray("bgs");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    System.out.println("Deba0:"+imageId);
                    
                    
                    // The default icon is the second catalog entry, replaced when an entry's "id"
                    // matches. Example: background id 7 picks the entry whose "id" is 7.
                    JSONObject jsonObject = jsonArray1.getJSONObject(1);
                    String image = jsonObject.getString("img");
                    int resId2 = Util.getDrawablegIdentifier(mContext, image);
                    for(int j=0;j<jsonArray1.length();j++){
                        JSONObject jsonObjecttemp = jsonArray1.getJSONObject(j);
                        if(jsonObjecttemp.getInt("id")==imageId){
                            jsonObject= jsonObjecttemp;
                            image = jsonObject.getString("img");
                            resId2 = Util.getDrawablegIdentifier(mContext, image);
                            break;
                        }
                    }
                  
                    
                    
                    System.out.println("Deba1:"+image);
                    System.out.println("Deba2:"+resId2);

                    System.gc();

                    ActionItem addItem = new ActionItem(id, null, mContext
                            .getResources().getDrawable(resId2), resId2);
                    addItem.autor = autor;
                    addItem.autor_date = published_date;
                    // The strip JSON goes with the item and becomes lineaActual when the item is
                    // picked.
                    addItem.linea = tirinha;
                    mQuickAction.addActionItem(addItem);
                    // Called inside the loop, so the popup is shown and its listener set again
                    // after each item is added.
                    mQuickAction.show(currentView);
                    mQuickAction
                            .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                                @Override
                                public void onItemClick(QuickAction source,
                                        int pos, int actionId) {
                                    // Draws the picked strip from its JSON, the same as
                                    // GetLastTirinha. Here only JSONException is caught. Share and
                                    // Save are enabled and Delete stays dimmed.
                                    ActionItem actionItem = source
                                            .getActionItem(pos);
                                    hideButtons();
                                    textViewAutor
                                            .setText("TIRINHA ENVIADA POR "
                                                    + actionItem.autor);
                                    textViewAutorDate
                                            .setText(actionItem.autor_date);

                                    lineaActual = actionItem.linea;
                                    try {
                                        String jsonfile = Util.readJson2(mContext);
                                        JSONObject jsonO = new JSONObject(jsonfile);
                                        JSONArray jsonArray1 = jsonO.getJSONArray("elements");

                                        JSONArray json = new JSONArray(actionItem.linea);
                                        System.out.println(json.length());
                                        ((ViewGroup) mFlipper.getChildAt(0)).removeAllViews();
                                        ((ViewGroup) mFlipper.getChildAt(1)).removeAllViews();
                                        ((ViewGroup) mFlipper.getChildAt(2)).removeAllViews();
                                        ((ViewGroup) mFlipper.getChildAt(3)).removeAllViews();
                                        
                                        tirinhaSize = json.length();
                                        btnNextComic.setEnabled(true);
                                        // -----------Target the view to be animated
                                        final float CURRENT_ALPHA4 = 1.0f;
                                        AlphaAnimation alphaUp4 = new AlphaAnimation(CURRENT_ALPHA4, CURRENT_ALPHA4);
                                        alphaUp4.setFillAfter(true);
                                        btnNextComic.startAnimation(alphaUp4);
                                        if(tirinhaSize==1){
                                            // -----------Target the view to be animated
                                            final float CURRENT_ALPHA3 = 0.45f;
                                            AlphaAnimation alphaUp3 = new AlphaAnimation(CURRENT_ALPHA3, CURRENT_ALPHA3);
                                            alphaUp3.setFillAfter(true);
                                            btnNextComic.startAnimation(alphaUp3);
                                            // to disable the button
                                            btnNextComic.setEnabled(false);
                                        }
                                        for (int jj = 0; jj < json.length(); jj++) {
                                            JSONObject strip1 = json.getJSONObject(jj);
                                            JSONObject background = strip1.getJSONObject("background");
                                            JSONArray elements = strip1.getJSONArray("elements");
                                            int imageId = Integer.parseInt(background.getString("image"));

                                            int resId = -1;
                                            if ((imageId - 1) != -1) {
                                                JSONObject jsonObject = jsonArray1.getJSONObject(imageId - 1);
                                                String image = jsonObject.getString("img");

                                                resId = Util.getDrawablegIdentifier(mContext, image);

                                            }
                                            PhotoSortrView photoSorter = new PhotoSortrView(mActivity);
                                            int tempWidth = mFlipper.getChildAt(0).getWidth(); 
                                            int tempHeight = mFlipper.getChildAt(0).getHeight(); 
                                            
                                            photoSorter.setMinimumWidth(tempWidth);
                                            photoSorter.setMinimumHeight(tempHeight);
                                            ((ViewGroup) mFlipper.getChildAt(jj)).addView(photoSorter);
                                            Resources res = mContext.getResources();

                                            if (resId != -1) {
                                                photoSorter.setBackgroundView(resId, imageId,tempWidth,tempHeight);
                                            }
                                            
                                            for (int jjj = 0; jjj < elements.length(); jjj++) {
                                                JSONObject element = elements.getJSONObject(jjj);
                                                imageId = Integer.parseInt(element.getString("image"));
                                                JSONObject jsonObject = jsonArray1.getJSONObject(imageId - 1);
                                                String image = jsonObject.getString("img");

                                                int favorite_photo = 0;
                                                if (!Util.is7inchTablet(mContext)) {
                                                    if (Util.is10inchTablet(mContext)) {
                                                        favorite_photo = R.drawable.cuadrobordes;
                                                    }
                                                } else {
                                                    favorite_photo = R.drawable.cuadrobordes;
                                                }

                                                resId = Util.getDrawablegIdentifier(mContext, image);
                                                Img temp1 = new Img(mContext, resId, imageId, res,tempWidth,tempHeight, "", false);
                                                temp1.firstLoad = false;

                                                temp1.scaleX = Float.parseFloat(element
                                                        .getString("scale_factor"));
                                                temp1.scaleY = Float.parseFloat(element
                                                        .getString("scale_factor"));
                                                temp1.centerX = Float.parseFloat(element
                                                        .getString("x"))
                                                        + ((temp1.getWidth()) / 2);
                                                temp1.centerY = Float.parseFloat(element
                                                        .getString("y"))
                                                        + ((temp1.getHeight()) / 2);
                                                temp1.textShare.setText(element
                                                        .getString("text"));
                                                temp1.textShare.setKeyListener(null);
                                                photoSorter.mImages.add(temp1);

                                                if (!temp1.textShare.getText().toString().trim().equals("")) {
                                                    temp1.type = "baloes";
                                                }
                                                photoSorter.loadImages(mContext);
                                                
                                                photoSorter.invalidate();

                                                if (!temp1.textShare.getText().toString().trim().equals("")) {
                                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                                        temp1.textShare
                                                                .setX(temp1.getX()
                                                                        + (temp1.getWidth() / 8));
                                                        temp1.textShare
                                                                .setY(temp1.getY()
                                                                        + (temp1.getHeight() / 8));
                                                    } else {
                                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                        params.leftMargin = (int) (temp1
                                                                .getX()+ (temp1.getWidth() / 8));
                                                        params.topMargin = (int) (temp1.getY()+ (temp1.getHeight() / 8));
                                                        temp1.textShare
                                                                .setLayoutParams(params);

                                                    }
                                                    ((ViewGroup) mFlipper.getChildAt(jj))
                                                            .addView(temp1.textShare);
                                                }

                                            }

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.e("JSON Parser",
                                                "Error parsing data "
                                                        + e.toString());
                                    }

                                    final float CURRENT_ALPHA = 1.0f;
                                    AlphaAnimation alphaUp = new AlphaAnimation(CURRENT_ALPHA, CURRENT_ALPHA);
                                    alphaUp.setFillAfter(true);
                                    ImageButtonShare.setEnabled(true);
                                    ImageButtonShare.startAnimation(alphaUp);

                                    ImageButtonSave.setEnabled(true);
                                    ImageButtonSave.startAnimation(alphaUp);

                                    mFlipper.setDisplayedChild(0);
                                    currentComic = 0;
                                    // -----------Target the view to be animated
                                    final float CURRENT_ALPHA3 = 0.45f;
                                    AlphaAnimation alphaUp3 = new AlphaAnimation(
                                            CURRENT_ALPHA3, CURRENT_ALPHA3);
                                    alphaUp3.setFillAfter(true);
                                    btnPrevComic.setEnabled(false);
                                    btnPrevComic.startAnimation(alphaUp3);
                                }
                            });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
            mProgessDialog.dismiss();

        }

        @Override
        protected JSONArray doInBackground(Object... arg0) {
            return showMonth(currentView, currentMonth, currentYear);
        }
    }

    /**
     * Logs billing errors under TAG; nothing is shown to the user.
     */
    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the Flurry analytics session; onStop ends it, so each visible period is one
        // session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);

    }

    // Listener that's called when we finish querying the items and subscriptions we
    // own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs after the query started at setup. On success it keeps the inventory, and if the
        // ad-removal SKU is owned it hides the banners container. A failure is only logged.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            if (mHelper == null)
                return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");
            globalInventory = inventory;
            
            // Was the ad removal bought?
            Purchase ads = inventory.getPurchase(Constants.SKU_ADS);
            if(ads !=null){
                Log.d(TAG, "Tenemos Ads");
                banners.setVisibility(View.GONE);
            }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // After a purchase, buying the ad-removal SKU hides the banners right away; a failure is
        // only logged.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            if (mHelper == null)
                return;

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }
           
            Log.d(TAG, "Purchase successful.");

            if (purchase.getSku().equals(Constants.SKU_ADS)) {
                // ad removal bought: hide the banners
                banners.setVisibility(View.GONE);
            }
        }
    };
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Logs whether consumption succeeded; it grants nothing and changes no state.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (mHelper == null)
                return;

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            } else {
                complain("Error while consuming: " + result);
            }
            
            Log.d(TAG, "End consumption flow.");
        }
    };
    
}

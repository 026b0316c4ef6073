/*
 * Runs the in-app store screen: each pack button opens a confirmation dialog with the pack's item
 * images and either a purchase prompt or an already-owned notice. onCreate parses a JSON catalog
 * and starts the billing helper's asynchronous setup, and a successful setup triggers an inventory
 * query. The inventory callback caches the result in globalInventory, hides the ad area if ad
 * removal is owned and lights owned pack buttons; the click handlers read that cache. Purchases
 * return through onActivityResult to the purchase callback, which then re-queries inventory.
 * onDestroy disposes and nulls the helper, and every billing callback checks for that null to stop
 * early.
 */
package com.privilin.turmadamonica;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.privilin.turmadamonica.util.AppConfirmLoja;
import com.privilin.turmadamonica.util.Constants;
import com.privilin.turmadamonica.util.IabHelper;
import com.privilin.turmadamonica.util.IabResult;
import com.privilin.turmadamonica.util.Inventory;
import com.privilin.turmadamonica.util.MusicManager;
import com.privilin.turmadamonica.util.Purchase;
import com.privilin.turmadamonica.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every store button itself; onClick tells the buttons apart by
 * reference, so each field must hold the view found in onCreate.
 */
public class LojaScreenActivity extends Activity implements View.OnClickListener {

	/**
	 * btn1–btn7 and btn21–btn24 sell packs checked against the inventory, btn8–btn15 show free
	 * packs, btnRemove buys ad removal and btnClose finishes the screen.
	 */
	ImageButton btnClose, btnRemove, btn1, btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btn10,btn11,btn12,btn13,btn14,btn15,btn21,btn22,btn23,btn24;
	/**
	 * Ad area; set to GONE once the ad-removal SKU shows up as owned or is bought.
	 */
	private RelativeLayout banners;
	
	/**
	 * Catalog parsed in onCreate, where each key maps to an array of objects carrying an "img"
	 * drawable name; stays null if parsing fails.
	 */
	JSONObject jsonO;
	/**
	 * Last list built by getImages and handed to the confirmation dialog.
	 */
	ArrayList<ImageView> images;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	/**
	 * Alias of this, passed both as listener and as context.
	 */
	LojaScreenActivity mContext;
	
	
	static final String TAG = "TurmaDaMonica";

    // The helper object
    public IabHelper mHelper;
	/**
	 * Latest inventory from a successful query; null until the first one arrives, so early clicks
	 * see no purchases.
	 */
	Inventory globalInventory=null;

	/**
	 * Price for the default pack prompt; it is joined into message when the activity is
	 * constructed, so changing it afterwards does not change message.
	 */
	String price = "$0,99";
    String message = "O PACOTE VEM COM ESSES ITENS. DESEJA COMPRA-LOS POR " + price + "?";
    /**
     * Shown instead of the prompt when the pack is already owned, and for all free packs.
     */
    String message2 = "VOCÊ JÁ TEM ESSE PACOTE!!!";
    /**
     * Ownership flag for the most recent paid-pack click; each of those branches resets it to
     * false before checking the inventory.
     */
    boolean unlockPackage=false;
    
	// request code for the purchase flow
    public static final int RC_REQUEST = 10001;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("TurmaDaMonica", Context.MODE_PRIVATE);
		// A missing flag counts as on, so music plays unless the stored value is false.
		boolean play_music = prefs.getBoolean("play_music", true);
		if(play_music) MusicManager.start(this, 0);

        // Must come before setContentView, which Android enforces by throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lojascreen);
  
        mContext = this;
        
        btnClose = (ImageButton) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(mContext);
        btnRemove = (ImageButton) findViewById(R.id.btnRemove);
        btnRemove.setOnClickListener(mContext);
        
        banners = (RelativeLayout) this.findViewById(R.id.relativeLayout2);
        
        btn1 = (ImageButton) findViewById(R.id.btn1);
        btn1.setOnClickListener(mContext);        
        btn2 = (ImageButton) findViewById(R.id.btn2);
        btn2.setOnClickListener(mContext);
        btn3 = (ImageButton) findViewById(R.id.btn3);
        btn3.setOnClickListener(mContext);
        btn4 = (ImageButton) findViewById(R.id.btn4);
        btn4.setOnClickListener(mContext);
        btn5 = (ImageButton) findViewById(R.id.btn5);
        btn5.setOnClickListener(mContext);
        btn6 = (ImageButton) findViewById(R.id.btn6);
        btn6.setOnClickListener(mContext);
        btn7 = (ImageButton) findViewById(R.id.btn7);
        btn7.setOnClickListener(mContext);
        btn8 = (ImageButton) findViewById(R.id.btn8);
        btn8.setOnClickListener(mContext);
        btn9 = (ImageButton) findViewById(R.id.btn9);
        btn9.setOnClickListener(mContext);
        btn10 = (ImageButton) findViewById(R.id.btn10);
        btn10.setOnClickListener(mContext);
        btn11 = (ImageButton) findViewById(R.id.btn11);
        btn11.setOnClickListener(mContext);
        btn12 = (ImageButton) findViewById(R.id.btn12);
        btn12.setOnClickListener(mContext);
        btn13 = (ImageButton) findViewById(R.id.btn13);
        btn13.setOnClickListener(mContext);
        btn14 = (ImageButton) findViewById(R.id.btn14);
        btn14.setOnClickListener(mContext);
        btn15 = (ImageButton) findViewById(R.id.btn15);
        btn15.setOnClickListener(mContext);
        
        btn21 = (ImageButton) findViewById(R.id.btn21);
        btn21.setOnClickListener(mContext);        
        btn22 = (ImageButton) findViewById(R.id.btn22);
        btn22.setOnClickListener(mContext);
        btn23 = (ImageButton) findViewById(R.id.btn23);
        btn23.setOnClickListener(mContext);
        btn24 = (ImageButton) findViewById(R.id.btn24);
        btn24.setOnClickListener(mContext);
        
        editor = prefs.edit();

        // A parse failure only prints the stack trace and leaves jsonO null, so later getImages
        // calls have no catalog to read.
        String jsonfile = Util.readJson(mContext);        
        try {
			jsonO = new JSONObject(jsonfile);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
        
         String base64EncodedPublicKey = Constants.PUBLIC_KEY;

        Log.d(TAG, "Creating IAB helper.");
        System.out.println("Creating IAB helper.");
        // The helper is built with the public key from Constants and serves setup, inventory
        // queries and purchases.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        // Setup is asynchronous; the inventory query starts only in this callback, so
        // globalInventory stays null until it has run and succeeded.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // On failure the error is only logged; buttons keep their default images and
                // globalInventory remains null.
                if (!result.isSuccess()) {
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                // Results arrive in mGotInventoryListener, which caches them and updates the
                // buttons.
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
    }
    
    
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		 // destroy purchase helper
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
		
		// Drops references to views and data so they can be collected once the activity is gone.
		btnClose = null;
		btnRemove = null;		
    	btn1 = null;	
    	btn2 = null;
    	btn3 = null;
    	btn4 = null;
    	btn5 = null;
    	btn6 = null;
    	btn7 = null;
    	btn8 = null;
    	btn9 = null;
    	btn10 = null;
    	btn11 = null;
    	btn12 = null;
    	btn13 = null;
    	btn14 = null;
    	btn15 = null;
    	btn21 = null;	
    	btn22 = null;
    	btn23 = null;
    	btn24 = null;
		
		jsonO = null;
		images = null;
		 
		prefs = null;
		editor = null;
		mContext = null;
		mHelper = null;
		globalInventory = null;
		banners = null;
		System.gc();
	}
  
	@Override
	protected void onPause() {
		MusicManager.pause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
	    if (mHelper != null) {
	        try {
	          mHelper.queryInventoryAsync(mGotInventoryListener);
	        } catch (IllegalStateException ex) {
	        }
	    }	    
	    
		// Relies on prefs set in onCreate; the flag is read on every resume, so the current stored
		// setting decides whether music restarts.
		boolean play_music = prefs.getBoolean("play_music", true);
		if(play_music) MusicManager.start(this, 0);
		
		super.onResume();
	}
	
	/**
	 * Builds one ImageView per entry of the catalog array under type, resolving each "img" name to
	 * a drawable id through Util. A missing key is caught and yields an empty list, and an entry
	 * that fails to parse is skipped, so an array of three whose second entry lacks "img" gives
	 * two views.
	 */
	public ArrayList<ImageView> getImages(String type) {
	        ArrayList<ImageView> images = new ArrayList<ImageView>();
	        
	        try {
				JSONArray jsonArray = jsonO.getJSONArray(type);
				
				for (int i = 0; i < jsonArray.length(); i++) {
				   try {
					   JSONObject jsonObject = jsonArray.getJSONObject(i);
					   String image = jsonObject.getString("img");
					   
					   DisplayMetrics metrics = new DisplayMetrics();
					   mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
					   float x = metrics.widthPixels/metrics.xdpi;
					   float y = metrics.heightPixels/metrics.ydpi;

					   int imgID = jsonObject.getInt("id");
					   int resID = Util.getDrawablegIdentifier(mContext,image);
					   ImageView img = new ImageView(mContext);
					   img.setImageResource(resID);
					   // With adjustViewBounds on, the image keeps its aspect ratio while held
					   // within 50 by 50 pixels.
					   img.setAdjustViewBounds(true);
					   img.setMaxWidth(50);
					   img.setMaxHeight(50);
					   images.add(img);

				   } catch (JSONException e) {
				        e.printStackTrace();
				   }
				}
			} catch (JSONException e1) {
					e1.printStackTrace();
			}
	        return images;
	}

	@Override
	public void onClick(View v) {

        if ( v == btnClose )
        {
        	finish();
        }
        else if ( v == btnRemove )
        {        	
    	    // Nothing happens if the helper is already gone; otherwise the click is logged to
    	    // analytics before the purchase flow starts, and its result comes back through
    	    // onActivityResult to mPurchaseFinishedListener.
    	    if(mHelper != null) {
    	        try {
	    		    FlurryAgent.logEvent("buy_"+Constants.SKU_ADS);	    		    
        	        mHelper.launchPurchaseFlow(this, Constants.SKU_ADS, RC_REQUEST,mPurchaseFinishedListener, "");
    	        } catch (IllegalStateException ex) {
    	        	// The helper throws IllegalStateException when it cannot start a flow yet,
    	        	// such as while setup or another operation is still running; the user is asked
    	        	// to retry.
    	        	Toast.makeText(this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
    	        }
    	    }
        	

        }
        else if ( v == btn1 )
        {
        	// The all-packs bundle uses its own price and prompt, shadowing the fields of the same
        	// name.
        	String price = "$4,99";
        	String message = "DESEJA COMPRAR OS PACOTES 50 ANOS, PREMIUM 1, 2, 3, 4 E 5 POR " + price + "?";
        	unlockPackage = false;
        	String messageShow = message;
        	
            try
            {
	            // If globalInventory is still null this call throws, the empty catch swallows it
	            // and the bundle is offered as not owned.
	            Purchase bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;
				}
            }
	        catch (Exception e)
	        {
	        	
	        }
            
           	// No item images are passed for the bundle, only the prompt or owned notice and the
           	// bundle SKU.
           	AppConfirmLoja.app_launched(this,mContext,messageShow,unlockPackage,null,Constants.SKU_PREMIUM_ALL);
        }
        else if ( v == btn2 )
        {
        	unlockPackage = false;
        	String messageShow = message;
        	
            try
            {
	            // A pack counts as owned if its own SKU or the all-packs SKU was bought; owning
	            // only SKU_PREMIUM_ALL, for example, makes the second check set unlockPackage and
	            // switch to message2.
	            Purchase bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_50);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;
				}

	            bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;
				}
            }
	        catch (Exception e)
	        {
	        	
	        }
        	
    		// Item images come from the catalog key that matches this pack.
    		images = getImages("anospago");        	

    		AppConfirmLoja.app_launched(this,mContext,messageShow,unlockPackage,images,Constants.SKU_PREMIUM_50);
        	
        }
        else if ( v == btn3 )
        {
            unlockPackage = false;
            String messageShow = message;
        	
            try
            {
	            Purchase bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_1);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;
				}
	            bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;
				}
            }
	        catch (Exception e)
	        {
	        	
	        }
        	
    		images = getImages("premium1pago");        	

    		AppConfirmLoja.app_launched(this,mContext,messageShow,unlockPackage,images,Constants.SKU_PREMIUM_1);
        	
        }
        else if ( v == btn4 )
        {
            unlockPackage = false;
            String messageShow = message;
        	
            try
            {
	            Purchase bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_2);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;
				}
	            bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;
				}
            }
	        catch (Exception e)
	        {
	        	
	        }
        	
    		images = getImages("premium2pago");        	

    		AppConfirmLoja.app_launched(this,mContext,messageShow,unlockPackage,images,Constants.SKU_PREMIUM_2);
        	
        }
        else if ( v == btn5 )
        {
            unlockPackage = false;
            String messageShow = message;
        	
            try
            {
	            Purchase bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_3);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;

				}
	            bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;
				}
            }
	        catch (Exception e)
	        {
	        	
	        }
        	
    		images = getImages("premium3pago");        	

    		AppConfirmLoja.app_launched(this,mContext,messageShow,unlockPackage,images,Constants.SKU_PREMIUM_3);
        	
        }
        else if ( v == btn6 )
        {
            unlockPackage = false;
            String messageShow = message;
        	
            try
            {
	            Purchase bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_4);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;

				}
	            bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;
				}
            }
	        catch (Exception e)
	        {
	        	
	        }
        	
    		images = getImages("premium4pago");        	

    		AppConfirmLoja.app_launched(this,mContext,messageShow,unlockPackage,images,Constants.SKU_PREMIUM_4);
        	
        }
        else if ( v == btn7 )
        {
            unlockPackage = false;
            String messageShow = message;
        	
            try
            {
	            Purchase bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_5);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;

				}
	            bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;
				}
            }
	        catch (Exception e)
	        {
	        	
	        }
        	
    		images = getImages("premium5pago");        	

    		AppConfirmLoja.app_launched(this,mContext,messageShow,unlockPackage,images,Constants.SKU_PREMIUM_5);
        	
        }
        else if ( v == btn8 )
        {
    		// Free packs are always shown as owned, with message2, unlock true and an empty SKU,
    		// and no inventory check.
    		images = getImages("bgs");  
    		
    		AppConfirmLoja.app_launched(this,mContext, message2, true, images,"");
        }
        else if ( v == btn9 )
        {
    		images = getImages("baloes");        	

    		AppConfirmLoja.app_launched(this,mContext, message2, true, images,"");
        }
        else if ( v == btn10 )
        {
    		images = getImages("monicafree");        	

    		AppConfirmLoja.app_launched(this,mContext, message2, true, images,"");
        }
        else if ( v == btn11 )
        {
    		images = getImages("cascaofree");        	

    		AppConfirmLoja.app_launched(this,mContext, message2, true, images,"");
        }
        else if ( v == btn12 )
        {
    		images = getImages("cebolinhafree");        	

    		AppConfirmLoja.app_launched(this,mContext, message2, true, images,"");
        }
        else if ( v == btn13 )
        {
    		images = getImages("chicofree");        	

    		AppConfirmLoja.app_launched(this,mContext, message2, true, images,"");
        }
        else if ( v == btn14 )
        {
    		images = getImages("magalifree");        	

    		AppConfirmLoja.app_launched(this,mContext, message2, true, images,"");
        }
        else if ( v == btn15 )
        {
    		images = getImages("objetosfree");        	

    		AppConfirmLoja.app_launched(this,mContext, message2, true, images,"");
        }
        else if ( v == btn21 )
        {
            unlockPackage = false;
            String messageShow = message;
        	
            try
            {
	            // The copa and princesas packs are checked against their own SKU only; owning the
	            // all-packs bundle does not mark them as owned.
	            Purchase bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_COPA1);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;
				}
            }
	        catch (Exception e)
	        {
	        	
	        }
        	
    		images = getImages("copa1");     	

    		AppConfirmLoja.app_launched(this,mContext,messageShow,unlockPackage,images,Constants.SKU_PREMIUM_COPA1);
        	
        }
        else if ( v == btn22 )
        {
            unlockPackage = false;
            String messageShow = message;
        	
            try
            {
	            Purchase bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_COPA2);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;
				}
            }
	        catch (Exception e)
	        {
	        	
	        }
        	
    		images = getImages("copa2");     	

    		AppConfirmLoja.app_launched(this,mContext,messageShow,unlockPackage,images,Constants.SKU_PREMIUM_COPA2);
        	
        }
        else if ( v == btn23 )
        {
            unlockPackage = false;
            String messageShow = message;
        	
            try
            {
	            Purchase bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_COPA3);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;
				}
            }
	        catch (Exception e)
	        {
	        	
	        }
        	
    		images = getImages("copa3");     	

    		AppConfirmLoja.app_launched(this,mContext,messageShow,unlockPackage,images,Constants.SKU_PREMIUM_COPA3);
        	
        }
        else if ( v == btn24 )
        {
            unlockPackage = false;
            String messageShow = message;
        	
            try
            {
	            Purchase bgsPurchase = globalInventory.getPurchase(Constants.SKU_PREMIUM_PRINCESAS);
				if ( bgsPurchase != null )
				{
					unlockPackage = true;
					messageShow = message2;
				}
            }
	        catch (Exception e)
	        {
	        	
	        }
        	
    		images = getImages("princesas");   	

    		AppConfirmLoja.app_launched(this,mContext,messageShow,unlockPackage,images,Constants.SKU_PREMIUM_PRINCESAS);
        	
        }
	}

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Caches the inventory for the click handlers, then shows ownership on screen: ad removal
        // hides the banners and the remove button, the all-packs bundle lights btn1–btn7, and each
        // single pack lights its own button. Returns early if the helper was disposed or the query
        // failed, leaving the previous cache in place.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            // A disposed helper means the activity is gone and the views below may already be
            // null.
            if (mHelper == null) return;
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }
            Log.d(TAG, "Query inventory was successful.");
            globalInventory=inventory;
            Purchase bgsPurchase = inventory.getPurchase(Constants.SKU_ADS);
			if ( bgsPurchase != null )
			{
				Log.d(TAG, "Tenemos Ads");
				banners.setVisibility(View.GONE);
				btnRemove.setVisibility(View.INVISIBLE);
			}            

            // Buttons are only ever switched to their "on" images, never back, so a lit button
            // stays lit for the life of the screen.
            Purchase premium_all = inventory.getPurchase(Constants.SKU_PREMIUM_ALL);
    		if( premium_all != null) 
    		{
    		    	btn1.setImageResource(R.drawable.selector_bt_loja_todos_on);
		    		btn2.setImageResource(R.drawable.selector_bt_loja_50anos_on);
		    		btn3.setImageResource(R.drawable.selector_bt_loja_premium1_on);
		    		btn4.setImageResource(R.drawable.selector_bt_loja_premium2_on);
		    		btn5.setImageResource(R.drawable.selector_bt_loja_premium3_on);
		    		btn6.setImageResource(R.drawable.selector_bt_loja_premium4_on);
		    		btn7.setImageResource(R.drawable.selector_bt_loja_premium5_on);
    		}
              
            Purchase purchase = inventory.getPurchase(Constants.SKU_PREMIUM_50);
            if ( purchase != null )
		    {
		    	btn2.setImageResource(R.drawable.selector_bt_loja_50anos_on);
		    }
            purchase = inventory.getPurchase(Constants.SKU_PREMIUM_1);
            if ( purchase != null )
		    {
		    	btn3.setImageResource(R.drawable.selector_bt_loja_premium1_on);
		    }
            purchase = inventory.getPurchase(Constants.SKU_PREMIUM_2);
            if ( purchase != null )
		    {
		    	btn4.setImageResource(R.drawable.selector_bt_loja_premium2_on);
		    }
            purchase = inventory.getPurchase(Constants.SKU_PREMIUM_3);
            if ( purchase != null )
		    {
		    	btn5.setImageResource(R.drawable.selector_bt_loja_premium3_on);
		    }
            purchase = inventory.getPurchase(Constants.SKU_PREMIUM_4);
            if ( purchase != null )
		    {
		    	btn6.setImageResource(R.drawable.selector_bt_loja_premium4_on);
		    }
            purchase = inventory.getPurchase(Constants.SKU_PREMIUM_5);
            if ( purchase != null )
		    {
            	Log.d(TAG, "Tenemos SKU_PREMIUM_5");
		    	btn7.setImageResource(R.drawable.selector_bt_loja_premium5_on);
		    }
        }
    };

	// Callback for when a purchase is finished
    public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Handles the outcome of a flow started with this listener; on success it lights the
        // matching button at once, then re-queries inventory so globalInventory includes the new
        // purchase for later clicks.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // Failures are only logged and leave the screen unchanged.
            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }            
            else {
                Log.d(TAG, "Purchase successful.");

                // Only one branch runs per SKU; the all-packs branch lights the bundle button and
                // every single-pack button it covers.
                if (purchase.getSku().equals(Constants.SKU_ADS)) 
                {
                	banners.setVisibility(View.GONE);
            		btnRemove.setVisibility(View.INVISIBLE);
                }
                else if (purchase.getSku().equals(Constants.SKU_PREMIUM_ALL)) 
                {
		    		btn1.setImageResource(R.drawable.selector_bt_loja_todos_on);
		    		
		    		btn1.setImageResource(R.drawable.selector_bt_loja_todos_on);
		    		btn2.setImageResource(R.drawable.selector_bt_loja_50anos_on);
		    		btn3.setImageResource(R.drawable.selector_bt_loja_premium1_on);
		    		btn4.setImageResource(R.drawable.selector_bt_loja_premium2_on);
		    		btn5.setImageResource(R.drawable.selector_bt_loja_premium3_on);
		    		btn6.setImageResource(R.drawable.selector_bt_loja_premium4_on);
		    		btn7.setImageResource(R.drawable.selector_bt_loja_premium5_on);
		    		
                }
                else if (purchase.getSku().equals(Constants.SKU_PREMIUM_50)) 
                {
		    		btn2.setImageResource(R.drawable.selector_bt_loja_50anos_on);
                }
                else if (purchase.getSku().equals(Constants.SKU_PREMIUM_1)) 
                {
            		btn3.setImageResource(R.drawable.selector_bt_loja_premium1_on);		    		
		    	}
                else if (purchase.getSku().equals(Constants.SKU_PREMIUM_2)) 
                {		    		
		    		btn4.setImageResource(R.drawable.selector_bt_loja_premium2_on);		    		
		    	}
                else if (purchase.getSku().equals(Constants.SKU_PREMIUM_3)) 
                {		    		
		    		btn5.setImageResource(R.drawable.selector_bt_loja_premium3_on);		    		
		    	}
                else if (purchase.getSku().equals(Constants.SKU_PREMIUM_4)) 
                {		    		
		    		btn6.setImageResource(R.drawable.selector_bt_loja_premium4_on);		    		
		    	}
                else if (purchase.getSku().equals(Constants.SKU_PREMIUM_5)) 
                {		    		
		    		btn7.setImageResource(R.drawable.selector_bt_loja_premium5_on);		    		
		    	}
	    		
                // Refreshes the cache; if the helper throws IllegalStateException, the error is
                // ignored and the old cache stays until the next resume.
                if(mHelper != null) {
	    	        try {
		    	        mHelper.queryInventoryAsync(mGotInventoryListener);		    	        	
	    	        } catch (IllegalStateException ex) {
	    	        }
	    	    }
            }

        }
    };
    
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Logs the outcome of a consume call and does nothing once the helper has been disposed.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            } else {
                complain("Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
        }   
    };

    /**
     * Errors go only to the error log; the user sees no message.
     */
    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	        Intent data) {
	    Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	
	    // After onDestroy the helper is gone, so the result is dropped without reaching the
	    // default handler.
	    if (mHelper == null) {
	    	return;
	   	}

	    // Pass on the activity result to the helper for handling
	    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	    	// not handled, so handle it ourselves
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	    else {
	        Log.d(TAG, "onActivityResult handled by IABUtil.");
	    }
	}
    
    @Override
    protected void onStart() {
     super.onStart();
     FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
  
    @Override
    protected void onStop() {
     super.onStop();
     FlurryAgent.onEndSession(this);
    }
    
}

/*
 * Builds image buttons for a screen and wires each one to a popup picker filled from the JSON text
 * returned by Util.readJson. getButton makes a plain button with a small left margin scaled to
 * screen density. ShowBg and ShowElements build on it: each parses the catalogue once when the
 * button is made, and on every tap turns the chosen JSON array into QuickAction items whose picks
 * go to a shared PhotoSortrView. ShowBg sets the canvas background and re-enables three other
 * buttons. ShowElements adds an image to the canvas, but for the paid type keys it first checks
 * the activity's purchase inventory and may start a purchase instead of opening the popup; both
 * return null when setup throws.
 */
package com.privilin.turmadamonica.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.privilin.turmadamonica.CriarTininhaActivity;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.metalev.multitouch.photosortr.PhotoSortrView;

/**
 * A stateless holder of static factories; each button it returns keeps its JSON array, context and
 * callbacks only through the closures of its listeners.
 */
public class Paquetes {
	/**
	 * Creates an ImageButton whose background is the given drawable resource and which wraps its
	 * content. The params are LinearLayout.LayoutParams, so the margin takes effect when the
	 * button is placed in a LinearLayout.
	 */
	public static ImageButton getButton(Context mContext, int resource)
	{
		ImageButton btnBackground = new ImageButton(mContext);
		btnBackground.setBackgroundResource(resource);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Converts 5 dp to whole pixels, rounded to nearest. At density 1.5 this is 5*1.5+0.5 =
		// 8.0, giving 8 px; at density 2.0 it is 10.5, which the cast truncates to 10 px.
		int pixels = (int) (5 * scale + 0.5f);
		params.leftMargin = pixels;
		btnBackground.setLayoutParams(params);
		return btnBackground;
	}
	/**
	 * Returns a background-picker button, or null if building it throws. photoSorter receives the
	 * picked background. The three buttons passed in are enabled and drawn fully opaque once a
	 * background is picked, whatever state they had before.
	 */
	public static ImageButton ShowBg(final ImageButton buttonSa, final ImageButton buttonDe, final ImageButton buttonSh, final Context context, int image, final PhotoSortrView photoSorter)
	{
		ImageButton btn = null;
		try{
			btn=getButton(context, image);
			btn.setAdjustViewBounds(true);
			btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The catalogue is read and parsed only here, when the button is built, so later taps
			// reuse this parsed array and never re-read the text.
			String jsonfile = Util.readJson(context);
			JSONArray jsonArray = null;
			try {
				JSONObject jsonO=new JSONObject(jsonfile);
				// If the text is not valid JSON or has no bgs array, the JSONException is only
				// printed and jsonArray stays null.
				jsonArray=jsonO.getJSONArray("bgs");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Copied into a final local so that the anonymous listener below can capture it.
			final JSONArray jsonArray2 = jsonArray; 
			btn.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	// A fresh popup is built on every tap, so items from earlier taps never pile
	            	// up.
	            	final QuickAction mQuickAction 	= new QuickAction(context);
	            	// Each entry needs an img name and an integer id. An entry missing either
	            	// throws JSONException, which is printed, and the entry is skipped, so the
	            	// popup holds only the well-formed entries in array order.
	            	for(int i=0;i<jsonArray2.length();i++){
	        			try {
							JSONObject jsonObject = jsonArray2.getJSONObject(i);
							String imgstring = jsonObject.getString("img");
							if(!Util.is7inchTablet(context)){
								Util.is10inchTablet(context);
							}
							System.out.println(imgstring);
							int id = jsonObject.getInt("id");
							// The img string is resolved to a drawable resource id. That id and
							// the catalogue id are both stored on the item so that the click
							// handler can pass them on to photoSorter.
							final int image = Util.getDrawablegIdentifier(context,imgstring);
							ActionItem nextItem 	= new ActionItem(id, null, context.getResources().getDrawable(image), image);
		                    mQuickAction.addActionItem(nextItem);
						} catch (JSONException e) {
							e.printStackTrace();
						}
	                }
	            	
	            	// The popup is anchored to the tapped button. The item listener is attached
	            	// immediately after, on the same tap, before any item can be picked.
	            	mQuickAction.show(v);
	            	mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {        			
	        			@Override
	        			public void onItemClick(QuickAction source, int pos,
	        					int actionId) {
	        				final ActionItem actionItem = source.getActionItem(pos);

	        				String LOG_TAG = "DEBA:";
	        				System.out.println(LOG_TAG + actionItem.getResId()+"-"+actionItem.getActionId());
	        				// Applies the picked background to the canvas, using the resource id
	        				// and the catalogue id carried by the item.
	        				photoSorter.setBackground(actionItem.getResId(),actionItem.getActionId());
	        				
	        				// An AlphaAnimation from 1.0 to 1.0 with fillAfter leaves each button
	        				// drawn fully opaque after it runs. Starting it on a view replaces any
	        				// animation already set on that view, and the one instance is started
	        				// on all three buttons.
	        				float alpha = 1.0f;
	        				AlphaAnimation animation1 = new AlphaAnimation(alpha,alpha);
	        				animation1.setFillAfter(true);
	        				buttonSa.setEnabled(true);
	        		         buttonSa.startAnimation(animation1);
	        		         buttonDe.setEnabled(true);
	        		         buttonDe.startAnimation(animation1);
	        		         buttonSh.setEnabled(true);
	        		         buttonSh.startAnimation(animation1);
	        			}
	        		});
	            }
	    });
					
		} 
		 catch (Exception e) {
            // Any other failure while building the button, such as one from getButton or
            // Util.readJson, makes the method return null. Callers must check the result before
            // adding it to a layout.
            btn = null;
        }
		
		return btn;
	}
	
	/**
	 * Returns a button that opens a picker for the JSON array named by type and adds the picked
	 * image to photoSorter, or returns null if building the button throws. width and height are
	 * captured and passed unchanged to every Img it creates. criartirinha supplies the purchase
	 * inventory, the purchase helper and its result listener for the paid keys.
	 */
	public static ImageButton ShowElements(final String type,final Context mContext, final int width, final int height, int image, final PhotoSortrView photoSorter,final CriarTininhaActivity criartirinha)
	{
		ImageButton btn = null;
		try{
			btn=getButton(mContext,image);
			btn.setAdjustViewBounds(true);
			btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			String jsonfile = Util.readJson(mContext);
			JSONArray jsonArray = null;
			try {
				JSONObject jsonO=new JSONObject(jsonfile);
				// type serves both as the array key in the catalogue and as the selector for the
				// purchase checks below. A new paid pack therefore needs both a JSON array and a
				// matching branch.
				jsonArray=jsonO.getJSONArray(type);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			final JSONArray jsonArray2 = jsonArray;
			btn.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	final QuickAction mQuickAction 	= new QuickAction(mContext);
	            	// Entries follow the same rules as in ShowBg. They are resolved on every tap,
	            	// even when the pack turns out to be locked and the popup is never shown.
	            	for(int i=0;i<jsonArray2.length();i++){
	        			try {
							JSONObject jsonObject = jsonArray2.getJSONObject(i);
							String imgstring = jsonObject.getString("img");
							DisplayMetrics dm = new DisplayMetrics();
							((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
							 
							float x = dm.widthPixels/dm.xdpi;
							float y = dm.heightPixels/dm.ydpi;
							float screensize=(float) Math.sqrt(Math.pow(x,2)+Math.pow(y,2));
							
							int id = jsonObject.getInt("id");
							final int image = Util.getDrawablegIdentifier(mContext,imgstring);
							ActionItem nextItem 	= new ActionItem(id, null, mContext.getResources().getDrawable(image), image);
			                mQuickAction.addActionItem(nextItem);
						} catch (JSONException e) {
							e.printStackTrace();
						}
	                }
	            	// The listener is attached before the purchase checks, but the popup opens
	            	// only if control reaches the show call at the end. Every locked path returns
	            	// before that call.
	            	mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
						@Override
	        			public void onItemClick(QuickAction source, int pos,
	        					int actionId) {
	        				ActionItem actionItem = source.getActionItem(pos);
	        				Resources res = mContext.getResources();
	        				String LOG_TAG = "DEBA:";
	        				System.out.println(LOG_TAG + actionItem.getResId()+"-"+actionItem.getActionId()+"-"+width+"-"+height);
	        				// Each pick creates a new Img and hands it to addImage. The type key
	        				// and the flag true are passed through together with the captured
	        				// width and height.
	        				photoSorter.addImage(new Img(mContext, actionItem.getResId(), actionItem.getActionId(),res, width, height, type, true));
	        			}
	        		});
	            	// Locked packs start the purchase flow instead of showing their items
	            	if(type.equals("anospago"))
	            	{
		            	// For this key the pack counts as owned when the inventory holds either
		            	// SKU_PREMIUM_50 or SKU_PREMIUM_ALL. Only then does control fall through
		            	// to show the popup.
		            	try{
		            		if(	criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_50)==null 
		            			&& criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL)==null
							) {
		            		// With no purchase helper, the tap simply ends: nothing is shown and
		            		// no purchase starts.
		            		if(criartirinha.mHelper != null){
		            		  try{
			            		  // Before each launch, Flurry logs an event named buy_ followed
			            		  // by the SKU.
			            		  FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_50);
				        		  // The flow uses request code 10002 and an empty payload string.
				        		  // The activity's mPurchaseFinishedListener receives the result,
				        		  // and the tap returns without opening the popup.
				        		  criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_50, 10002,
				        				  criartirinha.mPurchaseFinishedListener, "");
				        		  return;
		            		  } catch(IllegalStateException ex){
		            			  // An IllegalStateException from the launch gets a short retry
		            			  // toast. Control then reaches the return below, so the popup
		            			  // still does not open.
		            			  Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
		            		  }
		        		  }
		            		return;
		            	}
	            	}catch(Exception ex){
	            		// This path is reached when the ownership check throws, for example if
	            		// globalInventory is null, or when the launch throws anything other than
	            		// IllegalStateException. It skips the ownership check and starts the
	            		// SKU_PREMIUM_50 purchase directly; the premium1pago to premium4pago
	            		// branches use the same fallback with their own SKU.
	            		if(criartirinha.mHelper != null){
	              		  try{
		            		  FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_50);
			        		  criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_50, 10002,
			        				  criartirinha.mPurchaseFinishedListener, "");
			        		  return;
	              		  }catch(IllegalStateException ex2){
	              			  Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
	              		  }
			        		  }
	            		return;
	            	  }
	            	}
	            	else if(type.equals("premium1pago"))
	            	{
	            		// This follows the same pattern with SKU_PREMIUM_1: owning it or
	            		// SKU_PREMIUM_ALL opens the popup, and otherwise a purchase of
	            		// SKU_PREMIUM_1 starts.
	            		try{
	                		if(	criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_1)==null 
		            			&& criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL)==null
		            			) {
	                		if(criartirinha.mHelper != null){
	                			try{
		                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_1);
				            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_1, 10002,
				            				criartirinha.mPurchaseFinishedListener, "");
				            		return;
	                			} catch(IllegalStateException ex){
	                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
	                			}
			        		}
	                		return;
	                }
	                	}catch(Exception ex){
	                		if(criartirinha.mHelper != null){
	                			try{
		                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_1);
				            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_1, 10002,
				            				criartirinha.mPurchaseFinishedListener, "");
				            		return;
	                			} catch(IllegalStateException ex2){
	                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
	                			}
			        		}
	                		return;
	                }
	            	}
	            	else if(type.equals("premium2pago"))
	            	{
	            		// This follows the same pattern with SKU_PREMIUM_2, which SKU_PREMIUM_ALL
	            		// also unlocks.
	            		try{	            		
	                		if(	criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_2)==null 
		            			&& criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL)==null
		            			) {
	                		if(criartirinha.mHelper != null){
	                			try{
		                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_2);
				            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_2, 10002,
				            				criartirinha.mPurchaseFinishedListener, "");
				            		return;
	                			} catch(IllegalStateException ex){
	                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
	                			}
			        		}
	                		return;
	                }}catch(Exception ex){
                		if(criartirinha.mHelper != null){
                			try{
	                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_2);
			            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_2, 10002,
			            				criartirinha.mPurchaseFinishedListener, "");
			            		return;
                			} catch(IllegalStateException ex2){
                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                			}
		        		}
                		return;
                	}
	            	
	            	}
	            	else if(type.equals("premium3pago"))
	            	{
	            		// This follows the same pattern with SKU_PREMIUM_3, which SKU_PREMIUM_ALL
	            		// also unlocks.
	            		try{
	                		if(	criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_3)==null 
		            			&& criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL)==null
		            			) {
	                		if(criartirinha.mHelper != null){
	                			try{
		                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_3);
				            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_3, 10002,
				            				criartirinha.mPurchaseFinishedListener, "");
				            		return;
	                			} catch(IllegalStateException ex){
	                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
	                			}
			        		}
	                		return;
	                }
	                }catch(Exception ex){
                		if(criartirinha.mHelper != null){
                			try{
	                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_3);
			            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_3, 10002,
			            				criartirinha.mPurchaseFinishedListener, "");
			            		return;
                			} catch(IllegalStateException ex2){
                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                			}
		        		}
                		return;
                	}
	            	}
	            	else if(type.equals("premium4pago"))
	            	{
	            		// This follows the same pattern with SKU_PREMIUM_4, which SKU_PREMIUM_ALL
	            		// also unlocks.
	            		try{
	                		if(	criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_4)==null 
		            			&& criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL)==null
		            			) {
	                		if(criartirinha.mHelper != null){
	                			try{
		                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_4);
				            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_4, 10002,
				            				criartirinha.mPurchaseFinishedListener, "");
				            		return;
	                			} catch(IllegalStateException ex){
	                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
	                			}
			        		}
	                		return;
	                }
	                }catch(Exception ex){
                		if(criartirinha.mHelper != null){
                			try{
	                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_4);
			            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_4, 10002,
			            				criartirinha.mPurchaseFinishedListener, "");
			            		return;
                			} catch(IllegalStateException ex2){
                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                			}
		        		}
                		return;
                	}
	            	}
	            	else if(type.equals("premium5pago"))
	            	{
	            		// This follows the same pattern with SKU_PREMIUM_5, which SKU_PREMIUM_ALL
	            		// also unlocks.
	            		try{
	                		if(	criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_5)==null 
		            			&& criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL)==null
		            			) {
	                		if(criartirinha.mHelper != null){
	                			try{
		                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_5);
				            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_5, 10002,
				            				criartirinha.mPurchaseFinishedListener, "");
				            		return;
	                			} catch(IllegalStateException ex){
	                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
	                			}
			        		}
	                		return;
	                }
	                }catch(Exception ex){
                		// Unlike the branches above, this fallback repeats the ownership check
                		// before launching. An owned pack therefore leaves the catch block and
                		// falls through to the popup.
                		if(	criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_5)==null 
		            			&& criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_ALL)==null
		            			) {
	                		if(criartirinha.mHelper != null){
	                			try{
		                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_5);
				            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_5, 10002,
				            				criartirinha.mPurchaseFinishedListener, "");
				            		return;
	                			} catch(IllegalStateException ex2){
	                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
	                			}
			        		}
	                		return;
                }
                	}
	            	}
	            	else if(type.equals("copa1"))
	            	{
	            		try{
	                		// The copa1, copa2, copa3 and princesas keys check only their own SKU,
	                		// so SKU_PREMIUM_ALL does not unlock them.
	                		if(	criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_COPA1)==null 
		            			) {
	                		if(criartirinha.mHelper != null){
	                			try{
		                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_COPA1);
				            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_COPA1	, 10002,
				            				criartirinha.mPurchaseFinishedListener, "");
				            		return;
	                			} catch(IllegalStateException ex){
	                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
	                			}
			        		}
	                		return;
	                }
	                }catch(Exception ex){
	            		// As with premium5pago, this fallback rechecks ownership before starting
	            		// the purchase.
	            		if(	criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_COPA1)==null 
	            			) {
	                		if(criartirinha.mHelper != null){
	                			try{
		                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_COPA1);
				            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_COPA1	, 10002,
				            				criartirinha.mPurchaseFinishedListener, "");
				            		return;
	                			} catch(IllegalStateException ex2){
	                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
	                			}
			        		}
	                		return;
	                }
	            	}
	            	}
	            	else if(type.equals("copa2"))
	            	{
	            		// This follows the same own-SKU-only pattern with SKU_PREMIUM_COPA2.
	            		try{
	                		if(	criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_COPA2)==null 
		            			) {
	                		if(criartirinha.mHelper != null){
	                			try{
		                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_COPA2);
				            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_COPA2, 10002,
				            				criartirinha.mPurchaseFinishedListener, "");
				            		return;
	                			} catch(IllegalStateException ex){
	                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
	                			}
			        		}
	                		return;
	                }
	                }catch(Exception ex){
	            		if(	criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_COPA2)==null 
	            			) {
	                		if(criartirinha.mHelper != null){
	                			try{
		                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_COPA2);
				            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_COPA2, 10002,
				            				criartirinha.mPurchaseFinishedListener, "");
				            		return;
	                			} catch(IllegalStateException ex2){
	                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
	                			}
			        		}
	                		return;
	                }
	            	}
	            	}
	            	else if(type.equals("copa3"))
	            	{
	            		// This follows the same own-SKU-only pattern with SKU_PREMIUM_COPA3.
	            		try{
	                		if(	criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_COPA3)==null 
		            			) {
	                		if(criartirinha.mHelper != null){
	                			try{
		                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_COPA3);
				            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_COPA3, 10002,
				            				criartirinha.mPurchaseFinishedListener, "");
				            		return;
	                			} catch(IllegalStateException ex){
	                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
	                			}
			        		}
	                		return;
	                }
	                }catch(Exception ex){
	            		if(	criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_COPA3)==null 
	            			) {
	                		if(criartirinha.mHelper != null){
	                			try{
		                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_COPA3);
				            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_COPA3, 10002,
				            				criartirinha.mPurchaseFinishedListener, "");
				            		return;
	                			} catch(IllegalStateException ex2){
	                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
	                			}
			        		}
	                		return;
	                }
	            	}
	            	}else if(type.equals("princesas"))
	            	{
	            		// This follows the same own-SKU-only pattern with SKU_PREMIUM_PRINCESAS,
	            		// and its fallback rechecks ownership too.
	            		try{
	                		if(	criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_PRINCESAS)==null 
		            			) {
	                		if(criartirinha.mHelper != null){
	                			try{
		                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_PRINCESAS);
				            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_PRINCESAS, 10002,
				            				criartirinha.mPurchaseFinishedListener, "");
				            		return;
	                			} catch(IllegalStateException ex){
	                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
	                			}
			        		}
	                		return;
	                }
	                }catch(Exception ex){
	            		if(	criartirinha.globalInventory.getPurchase(Constants.SKU_PREMIUM_PRINCESAS)==null 
	            			) {
	                		if(criartirinha.mHelper != null){
	                			try{
		                			FlurryAgent.logEvent("buy_"+Constants.SKU_PREMIUM_PRINCESAS);
				            		criartirinha.mHelper.launchPurchaseFlow(criartirinha, Constants.SKU_PREMIUM_PRINCESAS, 10002,
				            				criartirinha.mPurchaseFinishedListener, "");
				            		return;
	                			} catch(IllegalStateException ex2){
	                				Toast.makeText(criartirinha, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
	                			}
			        		}
	                		return;
	                }
	            	}
	            	}
	            	// Reached for any type not matched above and for paid packs that are owned. It
	            	// opens the popup anchored to the tapped button.
	            	mQuickAction.show(v);
	            }
	    		 
	    });
					
		} 
		 catch (Exception e) {
            // As in ShowBg, any other setup failure yields null instead of a half-wired button.
            btn = null;
        }
		
		return btn;
	}

}

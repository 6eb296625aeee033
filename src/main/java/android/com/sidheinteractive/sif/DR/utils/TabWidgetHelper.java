/*
 * Builds and styles views from configuration tabs and offers. createItemView inflates an app wall
 * row by resource name, fills it from an offer and attaches a click listener. The style methods
 * apply a font from assets/fonts, a text size and colours parsed with Color.parseColor, skipping
 * unset values. startCountdown and applyButtonState fill the shared handler, ticker and counters
 * that ButtonCountdownTask and ButtonTimerTask read and reschedule, so the two tasks depend on
 * these fields.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.callbacks.AdListener;
import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.com.sidheinteractive.sif.DR.db.elements.FaultTab;
import android.com.sidheinteractive.sif.DR.db.elements.TextOptionsTab;
import android.com.sidheinteractive.sif.DR.offers.Offer;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class TabWidgetHelper implements AdListener {

	// countdown for the button with incentive
	Handler handler;
	/**
	 * Whichever task was created last; each task reposts this field, not itself.
	 */
	Runnable ticker;
	/**
	 * Holds the tab timer value unchanged, one unit per second tick, e.g. 3 shows "3", "2", "1",
	 * then "+text".
	 */
	Long countdown;
	/**
	 * Whole seconds left for applyButtonState, derived from milliseconds; -1 until that method
	 * sets it.
	 */
	long secondsLeft = -1;
	/**
	 * Creates an item view for an offer in order to display it in the AppWall...
	 * In case the provided icon is not cached by the image loader, it is likely
	 * it takes some time until the image is loaded in the view...
	 * 
	 * @param context
	 *            - if null, no view is created
	 * @param offer
	 *            - the offer, cannot be null
	 * @param hasTopLeftCorner
	 *            - indicates if the lines of the layout are shown, useful
	 *            when the view is the first appearing in the list...
	 * @return - the created view, or null when the context is null
	 */
	public static View createItemView(Context context, Offer offer, boolean hasTopLeftCorner, String mode, int position) {
		View v = null;
		if (context != null) {
			LayoutInflater inf = LayoutInflater.from(context);
			// The layout and most ids are looked up by name in the context's own package, so the
			// host app must provide resources with these names.
			v = inf.inflate(context.getResources().getIdentifier("appwall_item", "layout", context.getPackageName()), null);
			if (!hasTopLeftCorner) {
				View lines = v.findViewById(R.id.lines);
				lines.setVisibility(View.GONE);
			}
			// The offer is stored as the row's tag so callers holding the view can recover it.
			v.setTag(offer);
			TextView title = (TextView) v.findViewById(context.getResources().getIdentifier("textview_title", "id", context.getPackageName()));
			TextView description = (TextView) v.findViewById(context.getResources().getIdentifier("textview_description", "id", context.getPackageName()));
			ImageView icon = (ImageView) v.findViewById(context.getResources().getIdentifier("icon", "id", context.getPackageName()));

			title.setText(offer.getTitle());
			description.setText(offer.getDescription());
			// If image loading throws, the failure is only logged and the row is still returned
			// without an icon.
			try {
				ImageLoader.getInstance().displayImage(offer.getIcon(), icon, DISPLAY_OPTIONS);
			} catch (Exception e) {
				android.util.Log.w("TabWidgetHelper", e);
			}
			v.setOnClickListener(new AppWallClickListener(context, position, mode, offer));
		}
		return v;
	}

	/**
	 * A null font or colour, or a size of 0, leaves that attribute as it is; an unparseable colour
	 * string makes Color.parseColor throw.
	 */
	private void applyTextOptions(Context context, TextOptionsTab options, TextView text) {
		if (context != null) {
			if (options.getFont() != null) {
				Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + options.getFont());
				text.setTypeface(tf);
			}
			if (options.getSize() != 0) {
				text.setTextSize(options.getSize());
			}
			if (options.getColor() != null) {
				text.setTextColor(Color.parseColor(options.getColor()));
			}
		}
	}

	/**
	 * Starts countdown on an Activity with and incentive countdown
	 */
	public void startCountdown(ButtonTab tab, Button button, Drawable background, ProgressBar progressbar) {
		// The first tick runs synchronously on the calling thread and later ticks come through
		// this handler, so the call belongs on a thread with a Looper.
		countdown = new Long(tab.getTimer());
		handler = new Handler();
		ticker = new ButtonCountdownTask(this, progressbar, button, tab, background);
		// first tick; each tick schedules the next one
		ticker.run();
	}

	/**
	 * The background is replaced only when a radius or colour is set; with a radius alone the new
	 * drawable has rounded corners but no fill colour.
	 */
	public void styleButton(Context context, Button styled, ButtonTab dataSource) {
		if (context != null) {
			if (dataSource.getRadius() != 0 || dataSource.getColor() != null) {
				GradientDrawable normal = new GradientDrawable();
				if (dataSource.getRadius() != 0) {
					normal.setCornerRadius(dataSource.getRadius());
				}
				if (dataSource.getColor() != null) {
					normal.setColor(Color.parseColor(dataSource.getColor()));
				}
				styled.setBackgroundDrawable(normal);
			}
			if (dataSource.getFont() != null) {
				Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + dataSource.getFont());
				styled.setTypeface(tf);

			}
			if (dataSource.getText() != null) {
				styled.setText(dataSource.getText());
			}
			if (dataSource.getSizeText() != 0) {
				styled.setTextSize(dataSource.getSizeText());
			}
			if (dataSource.getColorText() != null) {
				styled.setTextColor(Color.parseColor(dataSource.getColorText()));
			}
		}
	}

	public void styleEditText(Context context, EditText editText, TextOptionsTab textOptions) {
		if (context != null) {
			// The background and the hint are always replaced, even when the tab's text is null.
			editText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.edittext_radius));
			if (textOptions.getFont() != null) {
				Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + textOptions.getFont());
				editText.setTypeface(tf);

			}
			editText.setHint(textOptions.getText());
			if (textOptions.getSize() != 0) {
				editText.setTextSize(textOptions.getSize());
			}
			if (textOptions.getColor() != null) {
				editText.setTextColor(Color.parseColor(textOptions.getColor()));
			}
		}
	}

	public void showFault(Context context, TextView defaultText, FaultTab faultTab, TextOptionsTab textOptions) {
		if (context != null) {
			defaultText.setText(faultTab.getDescription());
			applyTextOptions(context, textOptions, defaultText);
		}
	}

	public void styleText(Context context, TextView styled, TextOptionsTab dataSource) {
		if (context != null) {
			styled.setText(dataSource.getText());
			applyTextOptions(context, dataSource, styled);
		}
	}

	public void applyButtonState(Context context, Button button, ButtonTab tab) {
		if (context != null) {
			// Timer values are milliseconds here and integer division drops the remainder, e.g.
			// 1500 becomes 1 second.
			secondsLeft = tab.getTimer() / 1000;
			styleButton(context, button, tab); // base style
			if (tab.getTimer() != 0) {
				handler = new Handler();
				ticker = new ButtonTimerTask(this, tab, button, context);
				// With a timer but no state, the ticker is created but never run, so nothing
				// counts down.
				if (tab.getState() != null) {
					if (tab.getState().equals("GONE")) {
						button.setVisibility(View.GONE);
					} else if (tab.getState().equals("INACTIVE") || tab.getState().equals("TIME_INACTIVE")) {
						button.setEnabled(false);
						// keep button visible
						button.setVisibility(View.VISIBLE);
						// change background
						GradientDrawable disabled = new GradientDrawable();
						if (tab.getRadius() != 0) {
							disabled.setCornerRadius(tab.getRadius());
						}
						// The grey disabled fill is applied only when the tab defines a colour;
						// otherwise the disabled drawable has no fill.
						if (tab.getColor() != null) {
							disabled.setColor(Color.parseColor("#CCCCCC"));
						}
						button.setBackgroundDrawable(disabled);

					}
					if (tab.getState().equals("TIME_INACTIVE")) {
						// This shows the raw millisecond value, but the synchronous tick just
						// after it replaces the label at once, e.g. 5000 shows "5000" and is then
						// set to "5".
						button.setText(Integer.toString(tab.getTimer()));
					}
					ticker.run();
				}
			} else {
				button.setVisibility(View.VISIBLE);
			}
		}
	}

}

/*
 * Renders each Offer as a list row with a title, a description, an icon loaded by the shared image
 * loader and a download badge. One downloadTier, fixed at construction, picks the badge for every
 * row. Rows are inflated from a layout resolved by name and are reused through convertView. Each
 * row's tag holds its Offer, and getItemId returns the position itself.
 */
package android.com.sidheinteractive.sif.DR.adapters;

import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.callbacks.AdListener;
import android.com.sidheinteractive.sif.DR.offers.Offer;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppWallAdapter extends BaseAdapter implements AdListener {

	private Context context;
	private List<Offer> items;
	/**
	 * Only 3, 5, 10, 15 and 20 select a badge.
	 */
	private int downloadTier;
	public AppWallAdapter(Context context, List<Offer> items, int downloadTier) {
		this.items = items;
		this.context = context;
		this.downloadTier = downloadTier;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled view is given. The layout and view ids are resolved by
		// name at run time, and getIdentifier returns 0 for a name it cannot find.
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			final int itemLayoutId = context.getResources().getIdentifier("appwall_item", "layout", context.getPackageName());
			convertView = inflater.inflate(itemLayoutId, null);
		}

		// Reset on every bind because a recycled view still carries the Offer of the row it showed
		// before.
		convertView.setTag(items.get(position));
		TextView title = (TextView)convertView.findViewById(context.getResources().getIdentifier("textview_title", "id", context.getPackageName()));
		TextView description = (TextView)convertView.findViewById(context.getResources().getIdentifier("textview_description", "id", context.getPackageName()));
		ImageView icon = (ImageView)convertView.findViewById(context.getResources().getIdentifier("icon", "id", context.getPackageName()));

		title.setText(items.get(position).getTitle());
		description.setText(items.get(position).getDescription());

		// Any exception from the loader is logged, and the row is still returned, without an icon.
		try {
			ImageLoader.getInstance().displayImage(items.get(position).getIcon(), icon, DISPLAY_OPTIONS);
		} catch (Exception e) {
			Log.w("AppWallAdapter", e);
		}

		final ImageView downloadIcon = (ImageView)convertView.findViewById(R.id.icon_download);
		// Tiers 3 and 5 both use the 5 badge. Any other tier leaves the download icon as the
		// layout defines it.
		if (downloadTier == 3){
			downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download_5));
		} else if (downloadTier == 5){
			downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download_5));
		} else if (downloadTier == 10){
			downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download_10));
		} else if (downloadTier == 15){
			downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download_15));
		} else if (downloadTier == 20){
			downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download_20));
		}

		return convertView;
	}

}

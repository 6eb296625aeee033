/*
 * Supplies a fixed list of 40 centered text rows showing consecutive years starting at startYear,
 * with rows past 2015 shown blank. setStartYear shifts the whole range and calls
 * notifyDataSetChanged so attached views redraw. Items carry no data object, and every id is 0.
 */
package android.com.sidheinteractive.sif.DR.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class YearAdapter extends BaseAdapter{

	private Context context;
	private int startYear;
	
	public YearAdapter(Context context, int startYear) {
		this.context = context;
		this.startYear = startYear;
	}
	
	public int getStartYear() {
		return startYear;
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return 40;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(18);
			view.setTextColor(Color.parseColor("#000000"));
			// Each row fills the parent's width and is 80 pixels tall.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 80);
			view.setLayoutParams(layoutParams);
		} else {
			view = (TextView) convertView;
		}
		
		// For example, with startYear 1990, positions 0 to 25 show 1990 to 2015, and positions 26
		// to 39 show a single space.
		if((startYear + position) <= 2015){
			view.setText(Integer.toString(startYear + position));
		} else{
			view.setText(" ");
		}
		
		return view;
	}
}

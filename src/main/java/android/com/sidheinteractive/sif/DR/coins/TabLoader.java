/*
 * Downloads the text at url, parses it into the fragment's offers and, if at least one offer
 * results, posts ButtonStateUpdater to the UI thread to enable buttons one and three.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.offers.OfferLoader;
import android.com.sidheinteractive.sif.DR.offers.StreamCloser;
import android.com.sidheinteractive.sif.DR.offers.StreamUtils;

import java.io.InputStream;
import java.net.URL;

	class TabLoader implements Runnable
	{
		final CoinsFragment fragment;

		final String url;

		TabLoader(CoinsFragment coinsFragment, String url)
		{
			fragment = coinsFragment;
			this.url = url;
		}

		private void enableButtons()
		{
			// The fragment may have been detached during the download, and then the buttons are
			// left as they are.
			if (fragment.getActivity() != null)
			{
				fragment.getActivity().runOnUiThread(new ButtonStateUpdater(this));
			}
		}

		public void run() {
			InputStream stream = null;
			try {
				URL source = new URL(this.url);
				stream = source.openStream();
				String content = StreamUtils.readToString(stream);
				this.fragment.offers = OfferLoader.loadOffers(content, this.fragment
						.getActivity());
				if ((this.fragment.offers != null)
						&& (this.fragment.offers.size() > 0))
					enableButtons();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} finally {
				StreamCloser.close(stream);
			}

		}
	}

/*
 * Tests the station list screen against the local server. A full load shows three stations in
 * alternating row colours, with the saved position checked. A failed load shows a toast and leaves
 * the list empty with no adapter, and the load is tried again on the next app start.
 */
package com.ci.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.jalsaro.hajiri.radio.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RadioListActivityTest extends AppTestBase {

	@Test
	public void listButtonShowsServerStationsInAlternatingColoursAndBackArrowReturns() {
		RadioMainActivity main = Robolectric.buildActivity(RadioMainActivity.class).setup().get();
		RadioListActivity list = tapOpens(main, main.findViewById(R.id.imgStationList), RadioListActivity.class);
		// Opening the list finishes the main screen instead of keeping it underneath.
		assertTrue(main.isFinishing());
		runBackground();

		ListView rows = (ListView) list.findViewById(R.id.lstStationList);
		assertEquals(3, rows.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			CheckedTextView row = (CheckedTextView) rows.getAdapter().getView(i, null, rows);
			assertEquals(new String[] { "City Talk", "Jazz Hour", "Folk Nights" }[i], row.getText().toString());
			// Rows are counted from 0, and even rows take even_list_color: rows 0 and 2, City Talk
			// and Folk Nights, are even, and row 1, Jazz Hour, is odd.
			int colour = i % 2 == 0 ? R.color.even_list_color : R.color.odd_list_color;
			assertEquals(list.getResources().getColor(colour), ((ColorDrawable) row.getBackground()).getColor());
		}
		assertEquals(0, rows.getCheckedItemPosition());

		tapOpens(list, list.findViewById(R.id.imgBack), RadioMainActivity.class);
		assertTrue(list.isFinishing());
	}

	@Test
	public void failedLoadLeavesListEmptyAndNextScreenTriesAgain() throws Exception {
		// With the server down the connection is refused, so doInBackground returns null and the
		// toast carries a ConnectException.
		server.stop();
		RadioListActivity list = Robolectric.buildActivity(RadioListActivity.class).setup().get();
		runBackground();
		assertEquals(null, ((ListView) list.findViewById(R.id.lstStationList)).getAdapter());
		assertTrue(RadioListActivity.stationList.isEmpty());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Station list could not be loaded: java.net.ConnectException"));
		RadioMainActivity main = startApp();
		// Starting and then stopping a recording with no reachable stream leaves nothing to save,
		// and the save dialog says so.
		main.findViewById(R.id.recordBtn).performClick();
		main.findViewById(R.id.recordBtn).performClick();
		tap(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Nothing was recorded", ShadowToast.getTextOfLatestToast());

		server = new stationserver.StationServer();
		startApp();
		assertEquals(3, RadioListActivity.stationList.size());
	}
}

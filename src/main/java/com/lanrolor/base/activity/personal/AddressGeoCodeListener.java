/*
 * Receives geocoding results for the address being edited, stores latitude and longitude in the
 * activity's addressInfo, and then submits it through the activity's mGetInfos. It reaches
 * straight into the activity's package-private fields. When the result is missing or reports an
 * error, it falls back to Android's Geocoder, asks for one match and submits only if a match is
 * found. Reverse-geocoding results do nothing.
 */
package com.lanrolor.base.activity.personal;

import android.location.Address;
import android.location.Geocoder;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lanrolor.utils.SysAlertDialog;
import com.socks.library.KLog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class AddressGeoCodeListener implements OnGetGeoCoderResultListener {
	AddressActivity activity;
	AddressGeoCodeListener(AddressActivity activity){
		this.activity = activity;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On failure the loading dialog is closed before the fallback runs, so the fallback's
		// submit runs with no dialog showing. If no match is found, or an IOException is thrown, a
		// toast is shown and nothing is submitted.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			SysAlertDialog.cancelLoadingDialog();
			Geocoder geoCoder = new Geocoder(activity, Locale.CHINA);
			try {
				// The query joins province, city and detail with no separator; for example "A",
				// "B" and "C" become "ABC".
				List<Address> list = geoCoder.getFromLocationName(activity.addressInfo.getProvinceName()
								+ activity.addressInfo.getCityName() +
								activity.addressInfo.getAddress(), 1);
				if (list != null && !list.isEmpty()) {

					Address geoAddress = list.get(0);
					activity.addressInfo
							.setLatitudes(String.valueOf(geoAddress.getLatitude()));
					activity.addressInfo.setLongitudes(String.valueOf(geoAddress
							.getLongitude()));
					activity.mGetInfos.addressOptionSet(activity.addressInfo);
				} else {
					Toast.makeText(activity, "未能找到地址", Toast.LENGTH_LONG)
							.show();
				}
			} catch (IOException e) {
				Toast.makeText(activity, "抱歉，未能找到地址", Toast.LENGTH_LONG)
						.show();
			}
			return;
		}
		KLog.d("location：经纬度"
				+ result.getLocation().latitude + "---"
				+ result.getLocation().longitude);
		// Coordinates are stored as decimal strings made by String.valueOf.
		activity.addressInfo.setLatitudes(String
				.valueOf(result.getLocation().latitude));
		activity.addressInfo.setLongitudes(String
				.valueOf(result.getLocation().longitude));
		activity.mGetInfos.addressOptionSet(activity.addressInfo);

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
		}
	}
}

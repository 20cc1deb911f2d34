/*
 * Builds and configures an AlertSpecialtySelectDialog from a title and a list of CityJson items.
 * The full variant sets both buttons and the selection mode and shows the dialog only when isShow
 * is true. The short variant registers its listener through setM_onClickListener, always uses
 * single selection and always shows. Both return the dialog so callers can dismiss it.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanrolor.base.bean.CityJson;

import java.util.ArrayList;

public class SpecialtySelectDialog {

	 /**
	  * isSingle chooses single or multiple selection; with isShow false the caller must call show
	  * itself.
	  */
	 public static Dialog showAlertAddressDialog(Context context, String title, ArrayList<CityJson> list, String positive, OnSpecialtyClickListener listener, String negative, DialogInterface.OnClickListener onNegativeClickListener, boolean isSingle, boolean isShow) {
		 
		 AlertSpecialtySelectDialog dialog = new AlertSpecialtySelectDialog(context);
		 dialog.setTitle(title);
		 dialog.setSpecialtyModels(list);
		 dialog.setRadio(isSingle);
		 dialog.setPositiveButton(positive, listener);
		 dialog.setNegativeButton(negative, onNegativeClickListener);
		 if(isShow)
			 dialog.show();
		 return dialog;
	 }
	 
	 public static Dialog showAlertAddressDialog(Context context, String title, ArrayList<CityJson> list, OnSpecialtyClickListener listener){
		 AlertSpecialtySelectDialog dialog = new AlertSpecialtySelectDialog(context);
		 dialog.setTitle(title);
		 dialog.setM_onClickListener(listener);
		 dialog.setSpecialtyModels(list);
		 dialog.setRadio(true);
		 dialog.show();
		 return dialog;
	 }
 
	 /**
	  * Receives the dialog, the button index and the chosen CityJson items.
	  */
	 public interface OnSpecialtyClickListener {
		 
		 public void onClick(DialogInterface dialog, int which, ArrayList<CityJson> data);
	 }
}

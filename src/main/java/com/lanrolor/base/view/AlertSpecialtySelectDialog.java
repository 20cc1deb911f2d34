/*
 * Shows a list of CityJson entries in a centred dialog and lets the user drill down through nested
 * levels. Tapping an entry records it in the adapter's tap list. If that entry has a sub-list, the
 * same list is refilled with its children; otherwise the SUBMIT_CLICK path hands the recorded
 * entries to m_onClickListener and cancels. The positive button instead hands over only the
 * entries of the current level whose isSelect() is true. Text and listeners can be set before the
 * dialog is shown, and m_bCreated decides whether they are also applied to the views at once;
 * setSpecialtyModels and setRadio take effect only if called before onCreate, which builds the
 * adapter.
 */
package com.lanrolor.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrolor.base.R;
import com.lanrolor.base.bean.CityJson;

import java.util.ArrayList;

class AlertSpecialtySelectDialog extends Dialog
{

	private String m_strTitle;
	private String m_strPositiveButtonText;
	private String m_strNegativeButtonText;
	private TextView m_tvTitle;
	private View m_vContentView;
	private SpecialtySelectDialog.OnSpecialtyClickListener m_positiveButtonClickListener;
	private DialogInterface.OnClickListener m_negativeButtonClickListener;
	/**
	 * Set true only at the end of onCreate; until then the button setters only store their text,
	 * because findViewById would find no content view yet.
	 */
	private boolean m_bCreated;
	private boolean isRadio;
	private Context mContext;
	private SpecialtySelectAdapter adapter;
	private ArrayList<CityJson> specialtyModels;
	private SpecialtySelectDialog.OnSpecialtyClickListener m_onClickListener;


	/**
	 * @return the isRadio
	 */
	public boolean isRadio() {
		return isRadio;
	}

	/**
	 * @param isRadio the isRadio to set
	 */
	public void setRadio(boolean isRadio) {
		this.isRadio = isRadio;
	}

	/**
	 * @return the specialtyModels
	 */
	public ArrayList<CityJson> getSpecialtyModels() {
		return specialtyModels;
	}

	/**
	 * @param specialtyModels the specialtyModels to set
	 */
	public void setSpecialtyModels(ArrayList<CityJson> specialtyModels) {
		this.specialtyModels = specialtyModels;
	}

	/**
	 * Adapter over one level of the tree; the two-argument constructor keeps the very list it is
	 * given, so addSpecialtys replaces the contents of that list rather than of a copy.
	 */
	class SpecialtySelectAdapter extends BaseAdapter{
		 /**
		  * Entries in the order they were tapped, one per drill-down step; no duplicate check is
		  * made.
		  */
		 ArrayList<CityJson> selectSpecialtys = new ArrayList<CityJson>();
		private Context mContext;
		private ArrayList<CityJson> specialtyList;
		private boolean isRadio;
		public SpecialtySelectAdapter(Context context,ArrayList<CityJson> specialtyModels){
			this.mContext=context;
			this.specialtyList=specialtyModels;
		}
		
		public SpecialtySelectAdapter(Context mContext) {
			this.mContext=mContext;
			this.specialtyList=new ArrayList<CityJson>();
		}
		
		/**
		 * Clears and then refills, so only the new level is shown; an empty models list leaves the
		 * list empty, and notifyDataSetChanged makes the ListView redraw.
		 */
		public void addSpecialtys(ArrayList<CityJson> models){
			if(specialtyList.size()>0){
				specialtyList.clear();
			}
			specialtyList.addAll(models);
			this.notifyDataSetChanged();
		}
		
		public void setIsRadio(boolean isRadio){
			this.isRadio= isRadio;
		}
		
		@Override
		public int getCount() {
			// A null list given to the two-argument constructor yields zero rows instead of
			// failing here.
			return specialtyList!=null?specialtyList.size():0;
		}

		@Override
		public CityJson getItem(int position) {
			return specialtyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				// Inflated only when no recycled row is offered; a recycled row is rebound below,
				// including a new click listener tied to this position's model.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.specialty_select_dialog_item, null);
			}
			final CityJson model = specialtyList.get(position);

			TextView tvAddr = (TextView) convertView.findViewById(R.id.tv_specialty_select_item);
			tvAddr.setText(model.getName());
			// The highlight comes from the model, so a recycled row never keeps the state of the
			// entry it showed before.
			tvAddr.setSelected(model.isSelect());
			tvAddr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping A, whose sub-list holds B and C, records A and shows B and
                    // C; tapping C, whose sub-list is null, records C and submits [A, C].
                    addSelectInfo(model);
                    // An empty but non-null sub-list counts as a deeper level, leaving an empty
                    // list and no submit.
                    ArrayList<CityJson> specialtys=model.getSubInfoList();
                    if(specialtys!=null){
                        addSpecialtys(specialtys);
                    }else{
                        onButtonClick(SUBMIT_CLICK);
                    }

                }
            });

			return convertView;
		}

		public void addSelectInfo(CityJson cityJson) {
			 selectSpecialtys.add(cityJson);


		}
		public ArrayList<CityJson> getSelectedAddrList(){
			return selectSpecialtys;
		}
		/**
		 * Filters only the level currently shown, by each model's isSelect flag, into a new list.
		 */
		public ArrayList<CityJson> getSelectedSpecialtyList() {
			ArrayList<CityJson>models = new ArrayList<CityJson>();
			for(CityJson model:specialtyList){
				if(model.isSelect()){
					models.add(model);
				}
			}
			return models;
		}
	}

	public AlertSpecialtySelectDialog(Context context) {
		super(context, R.style.dialogAnimation);
		mContext=context;
		m_bCreated = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		m_vContentView = LayoutInflater.from(getContext()).inflate(R.layout.specialty_select_dialog,null);
		this.setContentView(m_vContentView);
		m_tvTitle = (TextView) m_vContentView.findViewById(R.id.tvTitle);
		Button btn = (Button) m_vContentView.findViewById(R.id.btnPositive);
		// Applies text stored by setPositiveButton before the dialog was shown; empty text hides
		// the button.
		doSetPositiveButton(this.m_strPositiveButtonText);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onButtonClick(DialogInterface.BUTTON_POSITIVE);
			}
		});
		btn = (Button) m_vContentView.findViewById(R.id.btnNegative);
		doSetNegativeButton(this.m_strNegativeButtonText);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onButtonClick(DialogInterface.BUTTON_NEGATIVE);
			}
		});
		// Run through setTitle again now that m_tvTitle exists, so a title set before show becomes
		// visible.
		this.setTitle(this.m_strTitle);
		m_vContentView.findViewById(R.id.tv_multiple_choice).setVisibility(isRadio()?View.GONE:View.VISIBLE);

		// The adapter wraps the dialog's own specialtyModels list, so drilling down changes that
		// list too.
		adapter=new SpecialtySelectAdapter(mContext,getSpecialtyModels());
		adapter.setIsRadio(isRadio());
		ListView listview=(ListView) m_vContentView.findViewById(R.id.listview);
		listview.setAdapter(adapter);

		WindowManager.LayoutParams wl = this.getWindow().getAttributes();
		wl.gravity = Gravity.CENTER;
		this.onWindowAttributesChanged(wl);
		m_bCreated = true;
	}

	public View getContentView() {
		return m_vContentView;
	}

	/**
	 * May be called before onCreate: the text is kept and applied once the title view exists, and
	 * an empty or null title hides the view.
	 */
	public void setTitle(String strTitle) {
		this.m_strTitle = strTitle;
		if (this.m_tvTitle != null) {
			if (!TextUtils.isEmpty(this.m_strTitle)) {
				this.m_tvTitle.setText(strTitle);
				this.m_tvTitle.setVisibility(View.VISIBLE);
			} else {
				this.m_tvTitle.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Code for item taps; the platform's BUTTON_POSITIVE and BUTTON_NEGATIVE are -1 and -2, so 1
	 * cannot collide with them in onButtonClick.
	 */
	public static final int SUBMIT_CLICK = 1;

	public void setPositiveButton(String strText,
			SpecialtySelectDialog.OnSpecialtyClickListener listener) {
		this.m_positiveButtonClickListener = listener;
		this.m_strPositiveButtonText = strText;
		if (m_bCreated) doSetPositiveButton(this.m_strPositiveButtonText);
	}

	public void setM_onClickListener(SpecialtySelectDialog.OnSpecialtyClickListener m_onClickListener) {
		this.m_onClickListener = m_onClickListener;
	}

	private void doSetPositiveButton(String strText) {
		Button btn = (Button) findViewById(R.id.btnPositive);
		if (TextUtils.isEmpty(strText)) {
			btn.setVisibility(View.GONE);
		} else {
			btn.setText(strText);
			btn.setVisibility(View.VISIBLE);
		}
	}

	public void setNegativeButton(String strText,DialogInterface.OnClickListener listener) {
		this.m_negativeButtonClickListener = listener;
		this.m_strNegativeButtonText = strText;
		if (m_bCreated) doSetNegativeButton(this.m_strNegativeButtonText);
	}

	private void doSetNegativeButton(String strText) {
		Button btn = (Button) findViewById(R.id.btnNegative);
		if (TextUtils.isEmpty(strText)) {
			btn.setVisibility(View.GONE);
		} else {
			btn.setText(strText);
			btn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each branch notifies its listener if one is set and then cancels, so the dialog closes even
	 * with no listener; the positive and submit branches read the adapter, which exists only after
	 * onCreate. Any other id does nothing.
	 */
	protected void onButtonClick(int nId) {
		if (nId == DialogInterface.BUTTON_POSITIVE){
			if (m_positiveButtonClickListener!= null)
				m_positiveButtonClickListener.onClick(this,nId,adapter.getSelectedSpecialtyList());
			cancel();
		} else if (nId == DialogInterface.BUTTON_NEGATIVE) {
			if (m_negativeButtonClickListener != null)
				m_negativeButtonClickListener.onClick(this, nId);
			cancel();
		} else if (nId == SUBMIT_CLICK) {
			if (m_onClickListener != null)
				m_onClickListener.onClick(this, nId,adapter.getSelectedAddrList());
			cancel();
		}
	}
}

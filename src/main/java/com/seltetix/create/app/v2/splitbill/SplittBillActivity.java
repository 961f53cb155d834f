/*
 * Splits a bill: the user enters a check total, an optional tip percent and a number of people,
 * and the result is the tipped total divided by the number of people. onCreate sizes the fields,
 * labels and buttons as fractions of deviceWidth and deviceHeight from ModuleBaseActivity and
 * wires two buttons. The calculate button hides the keyboard, runs is_valid, parses the three
 * fields and passes them to calculate, which writes the share with the currency prefix into the
 * result view. The cancel button clears all inputs, the result and any error marks that is_valid
 * set. Errors appear on the fields through setError rather than in a dialog.
 */
package com.seltetix.create.app.v2.splitbill;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class SplittBillActivity extends ModuleBaseActivity {
	
	/**
	 * Read again on every calculate click; no values are cached between clicks.
	 */
	private EditText mCheckTotalEditText, mPercentEditText, 
	mNumberPeopleEditText;
	private TextView  mCalResultTextView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionBar(false, R.layout.activity_splitt_bill, "");
		
		mCheckTotalEditText = (EditText)findViewById(R.id.mCheckTotalEditText);
		mPercentEditText = (EditText)findViewById(R.id.mPercentEditText);
		mNumberPeopleEditText = (EditText)findViewById(R.id.mNumberPeopleEditText);
		// Sizes scale with the screen; on a 1920 px tall, 1080 px wide screen this gives 38 px and
		// the next line a width of 594 px.
		ViewUtility.setEditTextDimension(mCheckTotalEditText, (int) (deviceHeight*0.02f), 0, 0, 0);
		mCheckTotalEditText.setWidth((int) (deviceWidth*0.55f));
		ViewUtility.setEditTextDimension(mPercentEditText, (int) (deviceHeight*0.02f), 0, 0, 0);
		mPercentEditText.setWidth((int) (deviceWidth*0.55f));
		ViewUtility.setEditTextDimension(mNumberPeopleEditText, (int) (deviceHeight*0.02f), 0, 0, 0);
		mNumberPeopleEditText.setWidth((int) (deviceWidth*0.55f));
		TextView mCalTitleTextView = (TextView)findViewById(R.id.mCalTitleTextView);
		mCalResultTextView = (TextView)findViewById(R.id.mCalResultTextView);
		mCalTitleTextView.setTypeface(TypefaceUtil.getTypeFace());
		mCalTitleTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
		mCalTitleTextView.setTypeface(TypefaceUtil.getTypeFace());
		
		mCalTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mCalTitleTextView.getTypeface(),
				(int) (deviceHeight*0.030000001f)));
		mCalTitleTextView.setHeight((int) (deviceHeight*0.060000002f));
		
		mCalResultTextView.setTypeface(TypefaceUtil.getTypeFace());
		mCalResultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mCalResultTextView.getTypeface(),
				(int) (deviceHeight*0.040000003f)));
		mCalResultTextView.setHeight((int) (deviceHeight*0.080000006f));
		// The hint shows while the result is empty, including after cancel clears it.
		mCalResultTextView.setHint(globalSingleton.getCurrency()+" 0.0");
		mCalResultTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
		
		
		// Caps input length: the total at 10 characters, tip and people at 6, so a people count of
		// at most 999999 always fits in an int.
		mCheckTotalEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
		mPercentEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		mNumberPeopleEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		TextView mDolerSymbolTextView = (TextView)findViewById(R.id.dollar_symbol);
		mDolerSymbolTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mCalTitleTextView.getTypeface(),
				(int) (deviceHeight*0.040000003f)));
		mDolerSymbolTextView.setText(globalSingleton.getCurrency());
		mDolerSymbolTextView.setTypeface(TypefaceUtil.getTypeFace());
		Button cancelButton = (Button)findViewById(R.id.cancel_button);
		Button caculateTipButton = (Button)findViewById(R.id.caculate_tip_button);
		ViewUtility.setButtonDimension(caculateTipButton, (int) (deviceHeight * 0.03f),
				(int) (deviceWidth*0.075f), (int) (deviceWidth*0.075f), 0, (int) (deviceHeight*0.08f));
		ViewUtility.setButton(cancelButton, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover, 0);
		ViewUtility.setButtonDimension(cancelButton, (int) (deviceHeight * 0.03f),
				(int) (deviceWidth*0.075f), (int) (deviceWidth*0.075f), 0, (int) (deviceHeight*0.08f));
		mCheckTotalEditText.setTypeface(TypefaceUtil.getTypeFace());
		mPercentEditText.setTypeface(TypefaceUtil.getTypeFace());
		mNumberPeopleEditText.setTypeface(TypefaceUtil.getTypeFace());
		caculateTipButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager)getSystemService(
							      Context.INPUT_METHOD_SERVICE);
						// The tip field's window token is used to close the keyboard before the
						// result is shown.
						imm.hideSoftInputFromWindow(mPercentEditText.getWindowToken(), 0);
						// Validation guarantees people is a positive integer and total is
						// a number, so the division in calculate never divides by zero.
						if(is_valid())
						{
							
								// Float.parseFloat accepts forms such as "1e3"; is_valid has
								// already refused a total that is not a number.
								int number_of_people = Integer.parseInt(mNumberPeopleEditText.getText().toString().trim());
								float check_amount = Float.parseFloat(mCheckTotalEditText.getText().toString().trim());
								
								// Stays 0 when the tip field is blank, and calculate then adds no
								// tip.
								int tip_percent = 0;
								// Tip is optional; blank means zero. Surrounding spaces are
								// trimmed before parsing.
								if(!TextUtils.isEmpty(mPercentEditText.getText().toString().trim()))
									tip_percent = Integer.parseInt(mPercentEditText.getText().toString().trim());
								
								
								calculate(number_of_people, check_amount, tip_percent);
						
							
						}
					}
				});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Clearing the result brings back the currency hint set in onCreate.
				mCheckTotalEditText.setText("");
				mPercentEditText.setText("");
				mNumberPeopleEditText.setText("");
				mCalResultTextView.setText("");
				
				// Removes the error marks that is_valid left on the fields.
				mCheckTotalEditText.setError(null);
				mPercentEditText.setError(null);
				mNumberPeopleEditText.setError(null);
				mCalResultTextView.setError(null);
			}
		});
	}
	

	
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Puts a fixed key and value into the saved state; nothing in this class reads it back.
		outState.putString("DO NOT CRASH", "OK");
	}
	

	
	/**
	 * Checks both fields without stopping at the first failure, so both errors can show at once.
	 * The result is true only if both pass: the total check can only set it to false, so a failure
	 * on people is kept.
	 */
	boolean is_valid()
	{
		boolean result = true;
		String numberOfPeople = mNumberPeopleEditText.getText().toString();
		// Example: " 3 " trims to 3 and passes; "0" or a blank field gets the people error.
		if (numberOfPeople != null && !TextUtils.isEmpty(numberOfPeople.trim())) {
			// Parses the trimmed text, as the emptiness check trims.
			int number = Integer.parseInt(numberOfPeople.trim());
			if(number > 0)
				result = true;
			else
			{
				mNumberPeopleEditText.setError(getString(R.string.noOfPeopleRequired));
				result = false;
			}
		} else {
			mNumberPeopleEditText.setError(getString(R.string.noOfPeopleRequired));
			result = false;
		}
		
		String checkTotal = mCheckTotalEditText.getText().toString();
		// The total must be a number, such as "12.5"; zero or negative totals pass.
		if (checkTotal != null && !TextUtils.isEmpty(checkTotal.trim())) {
			try {
				Float.parseFloat(checkTotal.trim());
			} catch (NumberFormatException e) {
				mCheckTotalEditText.setError(getString(R.string.totalRequired));
				result = false;
			}
		} else {
			mCheckTotalEditText.setError(getString(R.string.totalRequired));
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Example: total 100, tip 15 and 4 people give a tip of 15, a final total of 115 and a share
	 * of 28.75. Nothing is rounded, so 100 split among 3 people prints as 33.333332.
	 */
	void calculate(int numberOfPeoples, float checkTotal, int percentTip)
	{
		float finalTotal = checkTotal;
		// A tip of zero or below adds nothing, so the total is split as entered.
		if(percentTip > 0)
		{
			float tipAmount = (checkTotal * percentTip)/100;	
			finalTotal = checkTotal+tipAmount;
		}
		
		// numberOfPeoples is above zero here, because is_valid refuses zero or less before this is
		// called.
		float calculatedTotal = finalTotal/numberOfPeoples;
		mCalResultTextView.setText(globalSingleton.getCurrency()+" "+calculatedTotal);
	}
	
}

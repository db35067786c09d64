/*
 * Runs a keypad calculator in a window that slides up from the bottom and hands an amount back to
 * the activity that started it. Each button click passes its KeypadButton to ProcessKeypadInput,
 * which edits the raw entry in userInputText and mirrors it, locale-formatted, into inputview.
 * Pending arithmetic lives in two parallel stacks. One is display text and the other is evaluation
 * tokens, and evaluateResult folds them left to right with no operator precedence whenever a
 * second operator or = arrives. OK returns the current entry, rounded to two decimals, and closes
 * the window.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;

public class Calculator extends Activity {
	GridView mKeypadGrid;
	EditText userInputText,inputview;
	KeypadAdapter mKeypadAdapter;
	Context cxt;
	TextView mStackText;
	TextView memoryStatText;
	/**
	 * mInputStack holds display tokens: negative operands in parentheses and the × and ÷ glyphs,
	 * which dumpInputStack shows. mOperationStack holds operand strings and the plain operators +
	 * - * /, which evaluateResult reads by position.
	 */
	Stack<String> mInputStack,mOperationStack;
	/**
	 * True right after an operator key. The next digit then replaces the entry, a further operator
	 * replaces the last operator instead of pushing the entry again, and BACKSPACE is ignored.
	 */
	boolean resetInput = false;
	/**
	 * Set after =, MR, MS, M+ and M−, so the next digit or decimal separator starts a new number
	 * instead of appending to the shown one.
	 */
	boolean hasFinalResult = false;
	NumberFormat format;
	/**
	 * NaN means the memory is empty; M+ and M− treat an empty memory as 0.
	 */
	double memoryValue = Double.NaN;
	/**
	 * Default-locale decimal separator as a string; it is what the DECIMAL_SEP key types.
	 */
	String mDecimalSeperator;
	/**
	 * The same separator as a char, used to check for an existing separator and to convert
	 * evaluated results into locale form.
	 */
	char sep;
	public void onCreate(Bundle savedInstanceState) {
		//Set Theme
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		char decimalSeparator = df.getDecimalFormatSymbols()
				.getDecimalSeparator();		
		mDecimalSeperator = Character.toString(decimalSeparator);
		setContentView(R.layout.calculator);
		cxt=this;

		// Width fills the screen while height wraps the content, so the window does not cover the
		// whole display.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.sameposition_animation);

		NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());

		format = NumberFormat.getNumberInstance();

		mInputStack = new Stack<String>();

		mOperationStack = new Stack<String>();


		mKeypadGrid = (GridView) findViewById(R.id.grdButtons);

		userInputText = (EditText) findViewById(R.id.txtInput);
		
		inputview = (EditText) findViewById(R.id.inputview);

		userInputText.setText("0");
		// Input type 0 has no text class, so the system keyboard is not used for these fields and
		// all input comes from the keypad grid.
		userInputText.setInputType(0);
		inputview.setInputType(0);
		mKeypadAdapter = new KeypadAdapter(this);

		DecimalFormat f = (DecimalFormat)DecimalFormat.getInstance(Locale.getDefault());
		DecimalFormatSymbols sy = f.getDecimalFormatSymbols();

		sep=sy.getDecimalSeparator();

		// Every change to userInputText is mirrored this way: commas become dots so
		// Double.parseDouble accepts the entry, then format renders it with grouping and at most
		// three fraction digits. For example, "1234,5" shows as "1.234,5" under a German locale.
		double inputAmtDbl = Double.parseDouble(userInputText.getText().toString().replace(",",  "."));
		String fAmtDisp = format.format(inputAmtDbl);
		inputview.setText(fAmtDisp);

		// The adapter's size fields are filled before the adapter is attached to the grid further
		// down.
		setButtonHeight();

		memoryStatText = (TextView) findViewById(R.id.txtMemory);
		memoryStatText.setText("");


		mStackText = (TextView) findViewById(R.id.txtStack);

		mKeypadGrid.setAdapter(mKeypadAdapter);

		mKeypadAdapter
		.setOnButtonClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				Button btn = (Button) v;

				// Each button's tag carries its KeypadButton, which selects the branch in
				// ProcessKeypadInput.
				KeypadButton keypadButton = (KeypadButton) btn.getTag();
				
			ProcessKeypadInput(keypadButton);

			}
		});
		mKeypadGrid
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Checks the orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// Sizes depend on the screen's shorter side and on rotation, so they are recomputed
			// and the grid is redrawn.
			setButtonHeight();

			mKeypadGrid.invalidate();

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			setButtonHeight();

			mKeypadGrid.invalidate();

		}
	}




	/**
	 * Sizes are taken from the shorter screen side. For a 480×800 screen, tmp is 480, so the text
	 * size is 28, the font is 18 and the padding is 6. Buttons are 96 px square when the display
	 * is in its natural rotation, and 68 px (480/7) when it is turned.
	 */
	private void setButtonHeight() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		int textsize;
		int tmp;
		if(width < height){
			tmp = width;
		}else{
			tmp = height;
		}
		if(tmp < 500){
			textsize = (int) (tmp * 0.06);
			mKeypadAdapter.fontsize = 18 ;
			mKeypadAdapter.paddingsize = 6;
		}else{
			textsize = (int) (tmp * 0.06);
			mKeypadAdapter.fontsize = 22 ;
			mKeypadAdapter.paddingsize = 13;
		}

		int orien = getRotation(cxt);	
		if(orien == 0){
			mKeypadAdapter.btnheight = tmp / 5;
			mKeypadAdapter.btnwidth = tmp / 5;
		}else{
			mKeypadAdapter.btnheight = tmp / 7;
			mKeypadAdapter.btnwidth = tmp / 7;
		}
		inputview.setTextSize(textsize);
	}

	/**
	 * Returns 0 for rotations of 0 or 180 degrees and 1 for 90 or 270 degrees, relative to the
	 * display's natural orientation.
	 */
	public int getRotation(Context context){
		int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getOrientation();

			if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
				// upright or upside down
				return 0;
			}
			else {
				// turned sideways
				return 1;
			}

		}

		private void ProcessKeypadInput(KeypadButton keypadButton) {
			String keypadVal = keypadButton.getText().toString();
			String userInputVal = userInputText.getText().toString();
			int userInputLen = userInputVal.length();

			switch (keypadButton) {
			case MC:
				memoryValue = Double.NaN;
				displayMemoryStat();
				break;
			case MR:
				if (!Double.isNaN(memoryValue)) {
					// doubleToString always uses a dot, so it is swapped for the locale separator.
					// Later separator checks and evaluateResult then see the same form as typed
					// input.
					userInputText.setText(doubleToString(memoryValue).replace(".", "" + sep));
					double inputAmtDbl = Double.parseDouble(userInputText.getText().toString().replace(",",  "."));
					String fAmtDisp = format.format(inputAmtDbl);
					inputview.setText(fAmtDisp);
					displayMemoryStat();
					resetInput = false;
					hasFinalResult = true;
				}
				break;
			case MS:
				// An entry that fails to parse yields NaN, and memory is left unchanged.
				double currentVal = tryParseUserInput();
				if (!Double.isNaN(currentVal)) {
					memoryValue = currentVal;
					displayMemoryStat();
					hasFinalResult = true;
				}
				break;
			case M_ADD:
				currentVal = tryParseUserInput();
				if (!Double.isNaN(currentVal)) {
					if (Double.isNaN(memoryValue))
						memoryValue = 0;
					memoryValue += currentVal;
					displayMemoryStat();
					hasFinalResult = true;
				}
				break;
			case M_REMOVE:
				currentVal = tryParseUserInput();
				if (!Double.isNaN(currentVal)) {
					if (Double.isNaN(memoryValue))
						memoryValue = 0;
					memoryValue -= currentVal;
					displayMemoryStat();
					hasFinalResult = true;
				}
				break;
			case BACKSPACE:
				if (!resetInput) {
					// "12.5" becomes "12.", which still parses as 12.0. "-5" and a single digit
					// both become "0".
					int idx = userInputLen - 1;
					// One character or less, or a lone minus sign, becomes "0" rather than an empty field.
					if (idx < 1 || (idx == 1 && userInputVal.charAt(0) == '-')) {
						userInputText.setText("0");
						
						double inputAmtDbl = Double.parseDouble(userInputText.getText().toString().replace(",",  "."));
						String fAmtDisp = format.format(inputAmtDbl);
						inputview.setText(fAmtDisp);
					} else {
						userInputText.setText(userInputVal.subSequence(0, idx));
						double inputAmtDbl = Double.parseDouble(userInputText.getText().toString().replace(",",  "."));
						String fAmtDisp = format.format(inputAmtDbl);
						inputview.setText(fAmtDisp);
					}
				}
				break;
			case OK:
				
				// Only the current entry is returned; a pending operator on the stacks is not
				// evaluated. String.format uses the default locale and two decimals, for example
				// 7.5 becomes "7.50".
				String camt = userInputText.getText().toString();		
				camt = camt.replace(",", ".");		
				String res = String.format("%.2f", Double.parseDouble(camt));				
				Intent r = new Intent();
				r.putExtra("Selectedamount", res);
				// The caller receives result code 6 with the amount in the "Selectedamount" extra.
				setResult(6, r);
				finish();

				break;
			case C:
				userInputText.setText("0");
				
				double inputAmtDbl = Double.parseDouble(userInputText.getText().toString().replace(",",  "."));
				String fAmtDisp = format.format(inputAmtDbl);
				inputview.setText(fAmtDisp);
				// Clearing both stacks drops any pending operation along with the expression line.
				clearStacks();

				break;
			case PLUS:

				// A second operator in a row replaces the previous one: the top of each stack is
				// that operator, because the entry was already pushed.
				if (resetInput) {
					mInputStack.pop();
					mOperationStack.pop();
				} else {
					// "-3" is shown as "(-3)" in the expression line, while the operation stack
					// keeps "-3" for parsing.
					if (userInputVal.charAt(0) == '-') {
						mInputStack.add("(" + userInputVal + ")");
					} else {
						mInputStack.add(userInputVal);
					}
					mOperationStack.add(userInputVal);
				}

				mInputStack.add("+");
				mOperationStack.add("+");

				dumpInputStack();

				// Example: after 2 + 3 ×, the operation stack is [2, +, 3, *]. evaluateResult
				// reduces it to [5, *] and returns "5", which replaces the entry.
				String result = evaluateResult(false);

				if (result != null) {
					userInputText.setText(result);					
					double resultDbl = Double.parseDouble(userInputText.getText().toString().replace(",",  "."));
					String fResultDbl = format.format(resultDbl);
					inputview.setText(fResultDbl);

				}

				resetInput = true;


				break;
			case MINUS:

				if (resetInput) {
					mInputStack.pop();
					mOperationStack.pop();
				} else {
					if (userInputVal.charAt(0) == '-') {
						mInputStack.add("(" + userInputVal + ")");
					} else {
						mInputStack.add(userInputVal);
					}
					mOperationStack.add(userInputVal);
				}
				mInputStack.add("-");
				mOperationStack.add("-");

				dumpInputStack();

				String result1 = evaluateResult(false);

				if (result1 != null) {
					userInputText.setText(result1);
					double resultDbl = Double.parseDouble(userInputText.getText().toString().replace(",",  "."));
					String fResultDbl = format.format(resultDbl);
					inputview.setText(fResultDbl);
					
				}

				resetInput = true;

				break;
			case MULTIPLY:

				if (resetInput) {
					mInputStack.pop();
					mOperationStack.pop();
				} else {
					if (userInputVal.charAt(0) == '-') {
						mInputStack.add("(" + userInputVal + ")");
					} else {
						mInputStack.add(userInputVal);
					}
					mOperationStack.add(userInputVal);
				}
				// Html.fromHtml turns the entity into the × glyph; it appears only in the display
				// stack.
				String mulsymbol="" + Html.fromHtml("<font  >&times;</font>");
				mInputStack.add(""+ mulsymbol);
				mOperationStack.add("*");

				dumpInputStack();

				String result3 = evaluateResult(false);

				if (result3 != null) {
					userInputText.setText(result3);
					double resultDbl = Double.parseDouble(userInputText.getText().toString().replace(",",  "."));
					String fResultDbl = format.format(resultDbl);
					inputview.setText(fResultDbl);
					
				}

				resetInput = true;

				break;

			case DIV:
				if (resetInput) {
					mInputStack.pop();
					mOperationStack.pop();
				} else {
					if (userInputVal.charAt(0) == '-') {
						mInputStack.add("(" + userInputVal + ")");
					} else {
						mInputStack.add(userInputVal);
					}
					mOperationStack.add(userInputVal);
				}

				String divsymbol="" + Html.fromHtml("<font  >&divide;</font>");
				mInputStack.add("" + divsymbol);
				mOperationStack.add("/");

				dumpInputStack();

				String result2 = evaluateResult(false);

				if (result2 != null) {
					userInputText.setText(result2);
					double resultDbl = Double.parseDouble(userInputText.getText().toString().replace(",",  "."));
					String fResultDbl = format.format(resultDbl);
					inputview.setText(fResultDbl);
					
				}

				resetInput = true;

				break;
			case DECIMAL_SEP:

				// A fresh number starts as "0" plus the separator. Otherwise the separator is
				// appended only if the entry has none yet, so "12" becomes "12," in a comma
				// locale.
				if (hasFinalResult || resetInput) {
					userInputText.setText("0" + mDecimalSeperator);
					double resultDbl = Double.parseDouble(userInputText.getText().toString().replace(",",  "."));
					String fResultDbl = format.format(resultDbl);
					inputview.setText(fResultDbl);
					
					hasFinalResult = false;
					resetInput = false;
				} else {
					if (!userInputVal.contains(""+sep)) {
						userInputText.append(mDecimalSeperator);
						double resultDbl = Double.parseDouble(userInputText.getText().toString().replace(",",  "."));
						String fResultDbl = format.format(resultDbl);
						inputview.setText(fResultDbl);
					}
				}

				break;
			case SIGN:
				// An empty entry or exactly "0" is left alone; otherwise a leading minus is
				// removed or added.
				if ((userInputLen > 0)&&(!"0".equals(userInputVal))) {
					if (userInputVal.charAt(0) == '-') {
						userInputText.setText(userInputVal.subSequence(1,
								userInputLen));
						double resultDbl = Double.parseDouble(userInputText.getText().toString().replace(",",  "."));
						String fResultDbl = format.format(resultDbl);
						inputview.setText(fResultDbl);
					} else {
						userInputText.setText("-" + userInputVal.toString());
						double resultDbl = Double.parseDouble(userInputText.getText().toString().replace(",",  "."));
						String fResultDbl = format.format(resultDbl);
						inputview.setText(fResultDbl);
						
					}
				}
				break;
			case CALCULATE:
				if (mOperationStack.size() != 0) {

					// The entry becomes the second operand, giving [a, op, b]. After 2 + with no
					// new digits, the entry is still "2", so = yields 4.
					mOperationStack.add(userInputVal);

					String evalResult = evaluateResult(true);
					if (evalResult != null) {
						clearStacks();
						userInputText.setText(evalResult);
						double resultDbl = Double.parseDouble(userInputText.getText().toString().replace(",",  "."));
						String fResultDbl = format.format(resultDbl);
						inputview.setText(fResultDbl);
						
						resetInput = false;
						hasFinalResult = true;
					}
				}
				break;
			default:
				if (Character.isDigit(keypadVal.charAt(0))) {
					// A digit replaces "0" or a number that is finished or awaiting an operand;
					// otherwise it is appended.
					if (userInputVal.equals("0") || resetInput || hasFinalResult) {
						userInputText.setText(keypadVal);
						double resultDbl = Double.parseDouble(userInputText.getText().toString().replace(",",  "."));
						String fResultDbl = format.format(resultDbl);
						inputview.setText(fResultDbl);
						resetInput = false;
						hasFinalResult = false;
					} else {
						userInputText.append(keypadVal);
						double resultDbl = Double.parseDouble(userInputText.getText().toString().replace(",",  "."));
						String fResultDbl = format.format(resultDbl);
						inputview.setText(fResultDbl);
						resetInput = false;
					}
				}
				break;
			}
		}

		private void clearStacks() {
			mInputStack.clear();
			mOperationStack.clear();

			mStackText.setText("");
		}

		/**
		 * Concatenates the display tokens from bottom to top, for example "5+(-3)×", into the
		 * expression line.
		 */
		private void dumpInputStack() {
			Iterator<String> it = mInputStack.iterator();
			StringBuilder sb = new StringBuilder();
			while (it.hasNext()) {
				String iValue = it.next();
				sb.append(iValue);
			}
			mStackText.setText(sb.toString());
		}

		/**
		 * Evaluates only when the operation stack holds exactly one complete binary step. That is
		 * 4 entries [a, op, b, nextOp] for an operator key, or 3 entries for =. Any other size
		 * returns null and leaves the stacks as they are.
		 */
		private String evaluateResult(boolean requestedByUser) {
			String result = null;

			if ((!requestedByUser && mOperationStack.size() == 4)
					|| (requestedByUser && mOperationStack.size() == 3)) {
				String t1 = mOperationStack.get(0);
				String operation = mOperationStack.get(1);
				String t2 = mOperationStack.get(2);

				String t3 = null;
				if (!requestedByUser) {
					// The operator just pressed; it is kept for the next step.
					t3 = mOperationStack.get(3);
				}
				
				double t11 =0;
				double t22 = 0;
				  
				// In a comma locale, dots in the operands are turned into commas and parsed with a
				// comma-decimal French format. If parsing throws, each still-null operand is
				// parsed with Double.valueOf in dot form.
				if(sep == ','){			        
			        t1 = t1.replace(".", ",");
					 t2 = t2.replace(".", ",");
					 
				        NumberFormat format = NumberFormat.getInstance(Locale.FRANCE);
				        Number number = null;
				        Number number1 = null;
				        try {
				            number = format.parse(t1);
				            number1 = format.parse(t2);
				        } catch (ParseException e) {
				            e.printStackTrace();
				            if (number == null)
				                number = Double.valueOf(t1.replace(",", "."));
				            number1 = Double.valueOf(t2.replace(",", "."));
				        }
				  t11 = number.doubleValue();
				  t22 = number1.doubleValue();        
					
				}else{
					 t11 = Double.parseDouble(t1.toString());
					t22 = Double.parseDouble(t2.toString());
				}
				double t1Val = t11;
				double t2Val = t22;
				double resultVal;

				// The operation is applied left to right; any token other than /, + or -
				// multiplies.
				if (operation.equals("/")) {
					resultVal = t1Val / t2Val;
				} else if (operation.equals("+")) {
					resultVal = t1Val + t2Val;
				} else if (operation.equals("-")) {
					resultVal = t1Val - t2Val;
				} else {
					resultVal = t1Val * t2Val;
				}

				result = doubleToString(resultVal);
				
				// Results from doubleToString use a dot, so in a comma locale "2.5" becomes "2,5".
				// A result such as "5" has no separator and is unchanged.
				if(result != null && !result.contains(""+sep)){
					 result= result.replace(",", ""+ sep);
					 result= result.replace(".", ""+ sep);
				}
								
				// A null result, as from 0/0, leaves the display stack untouched and trims the
				// evaluation stack so later operators still evaluate.
				if (result != null) {
					mOperationStack.clear();

					// For an operator key, the result and the new operator stay on the stack as
					// [result, nextOp] so the chain continues.
					if (!requestedByUser) {
						mOperationStack.add(result);
						mOperationStack.add(t3);
					}
				} else if (requestedByUser) {
					mOperationStack.pop();
				} else {
					// For a NaN result, such as [0, /, 0, +], the first operand and operator are
					// dropped, leaving [0, +].
					mOperationStack.subList(0, 2).clear();
				}
			}

			return result;
		}

		/**
		 * Returns null for NaN. Whole values print without a fraction (5.0 gives "5"), and others
		 * use Double.toString (2.5 gives "2.5").
		 */
		private String doubleToString( double value){
			String result;

			if ( Double.isNaN(value) ) {
				result = null;
			}
			else {
				long round = (long)value;
				if ( round == value ){
					result = Long.toString(round);
				}
				else {
					result = Double.toString(value);
				}
			}

			return result;
		}

		/**
		 * Returns NaN instead of throwing when the entry does not parse, so the memory keys can
		 * skip the update.
		 */
		private double tryParseUserInput() {
			String userInputText = this.userInputText.getText().toString();
			double val = Double.NaN;
			try {
			  val = Double.parseDouble(userInputText.replace(",",  "."));
			} catch (NumberFormatException e) {
			}

			return val;

		}

		/**
		 * Shows "M = value" in dot form while memory holds a number, and clears the label when it
		 * is empty.
		 */
		private void displayMemoryStat() {
			if (Double.isNaN(memoryValue)) {
				memoryStatText.setText("");
			} else {
				memoryStatText.setText("M = " + doubleToString(memoryValue));
			}
		}
		@Override
		protected void onPause() {

			// Sets the exit animation that slides the window back down, matching the slide-up
			// entry set in onCreate.
			overridePendingTransition(R.anim.sameposition_animation,
					R.anim.outtobottom_animation);
			super.onPause();

		}
	}

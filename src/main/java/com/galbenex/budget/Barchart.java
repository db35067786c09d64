/*
 * Draws a one-group bar chart comparing income, expense and budget totals over the date range
 * passed in the "fromdate" and "todate" extras. The "graph" extra, matched against either a fixed
 * key or its localized label, selects one of three loaders. Each loader opens DBAdapt, sums the
 * first column of its query cursors into one total per series, stores the totals in one-element
 * arrays and records the largest in highest. updateSizeInfo then scales each total to a pixel
 * height, and bsAdapter draws one row with a column and an amount label per series, hiding the
 * columns the mode does not use. A loader must run before updateSizeInfo, because the loader
 * creates the arrays that method fills.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 *收入vs支出VS预算
 */
public class Barchart extends Activity {
	/**
	 * One element per series for the whole range; index 0 is the only one read, matching the
	 * adapter's single row.
	 */
	private Double[] expenseValues;
	private Double[] budgetValues;
	private Double[] incomeValues;
	private String[] acct_array;
	private String[] array;
	CurrencyReturn cr;
	Currency curr;
	String currysmbol;
	Context cxt;
	int screenheight;
	DBAdapt db;
	/**
	 * Largest total in the chosen mode; every bar height is scaled against it.
	 */
	private double highest;
	private int[] expheight;
	private int[] budheight;
	private int[] incheight;
	private LinearLayout lay;
	HorizontalListView listview;
	RotateAnimation rotate;
	RotateAnimation rotate1;
	TextView accountnum_yaxis;
	String[] accountnames;
	RelativeLayout graphlayout;
	BudgetReturn br = new BudgetReturn();
	ReturnSettings rs = new ReturnSettings();
	private String graph;
	String fromdate;
	Button go;
	String todate;
	@Override
	public void onCreate(Bundle savedInstance) {
		
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
      
        setTheme(Menu.THEME);
        super.onCreate(savedInstance);
		setContentView(R.layout.barchart);
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
		array = getResources().getStringArray(R.array.incomeandexpense_array);
		cxt=this;
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displaymetrics=new DisplayMetrics();
		display.getMetrics(displaymetrics);
		//设置高度
		screenheight = display.getHeight() - display.getHeight()/8;
		lay = (LinearLayout) this.findViewById(R.id.linearlay);
		listview = (HorizontalListView) this.findViewById(R.id.listview);
		accountnum_yaxis= (TextView) findViewById(R.id.accountnum_yaxis);
		rotate = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotation);
		
		TextView barchart_switch= (TextView) this.findViewById(R.id.barchart_switch);
		barchart_switch.setVisibility(View.GONE);
		cr = new CurrencyReturn();
		//使用货币符号
		curr = Currency.getInstance(cr.returnCurrency(cxt));
		currysmbol = curr.getSymbol();
		fromdate =getIntent().getStringExtra("fromdate");
		todate =getIntent().getStringExtra("todate");
		graph=getIntent().getStringExtra("graph");
		accountnames=getIntent().getStringArrayExtra("accountnames");
		//设置y轴文本
		TextView amount_x = (TextView) this.findViewById(R.id.amount_xaxis);
		graphlayout=(RelativeLayout) findViewById(R.id.graphlayout);
		
		//设置动画
		rotate = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotation);
		rotate1 = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotationsemi);
		
		amount_x.setText(getAmountTextForYAxis(this.getResources().getString(R.string.amount)));
		
		//调用返回图表方法
		chart(fromdate,todate);
	}
//在y轴中设置string
	private String getAmountTextForYAxis(String text) {
		// Puts each character on its own line and ends with the currency symbol, so the label
		// reads top to bottom beside the axis; "Amount" becomes six one-letter lines followed by
		// the symbol.
		String res="";
		for(int i=0;i<text.length();i++){
			res=res+text.charAt(i)+"\n";
		}
		res=res+currysmbol;
		return res;
	}
//返回图表
	public void chart(String fromDate, String toDate) {
		
		// Both the fixed key and the localized string are accepted so callers may pass either;
		// updateSizeInfo and getView repeat the same pair of tests and must stay in step with this
		// chain.
		if(this.graph.equals("IncomeVsExpense") || this.graph.equals(getResources().getString(R.string.income_vs_expense))){
			getIncomevsExpense();
		}else
			if(this.graph.equals("IncomeVsExpenseVsBudget") || this.graph.equals(getResources().getString(R.string.income_vs_expense_budget))){
				getIncomevsExpensevsBudget();
			}else
				if(this.graph.equals("ExpenseVsBudget") || this.graph.equals(getResources().getString(R.string.expense_vs_budget))){
					getExpensevsBudget();
				}
		updateSizeInfo();
	}
	//支出vs预算
	private void getExpensevsBudget() {
		
		db = new DBAdapt(this);
		try {
			// A failure to create the database is only printed; openDataBase still runs next.
			db.createDataBase();
		} catch (IOException e) {

			e.printStackTrace();
		}
		db.openDataBase();
		Cursor trans = null;
		ArrayList<Double> id_exp = new ArrayList<Double>();
		ArrayList<Double> id_bud = new ArrayList<Double>();

		{
			double amount;
			double exptotal = 0;
			
			
				trans = db.getTotalExpenseBetweenDates(fromdate, todate);
				// The first column of every row is added into the total, and an empty cursor
				// leaves it at 0; for rows 20.5 and 30 the total is 50.5.
				if (trans.getCount() > 0 && trans.moveToFirst()) {
					do {
						amount = trans.getDouble(0);
				
						exptotal+=amount;

					} while (trans.moveToNext());
				}
			
			// One total per series; the budget total added next comes from getTotalCatBudget,
			// which queries through db and so must run before db.close below.
			id_exp.add(exptotal);
			//调用getTotalCatBudget()以获得总预算
			id_bud.add(getTotalCatBudget());
		}
		expenseValues = id_exp.toArray(new Double[id_exp.size()]);
		budgetValues = id_bud.toArray(new Double[id_bud.size()]);
		double one = expenseValues[0];
		double four = budgetValues[0];
		highest = 0;
		//获得支出和预算的最大数
		highest =Math.max(one, four);
		expheight = new int[expenseValues.length];
		budheight = new int[budgetValues.length];
		
		if (trans != null) {
			trans.close();
		}
		db.close();
		
	}
	//收入vs支出vs预算
	private void getIncomevsExpensevsBudget() {
		db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {

			e.printStackTrace();
		}
		db.openDataBase();
		Cursor trans= null;
		Cursor trans1= null;
		ArrayList<Double> id_inc = new ArrayList<Double>();
		ArrayList<Double> id_exp = new ArrayList<Double>();
		ArrayList<Double> id_bud = new ArrayList<Double>();

		
			double amount;
			double exptotal = 0;
			//获得支出交易........
			
				trans = db.getTotalExpenseBetweenDates(fromdate, todate);
				if (trans.getCount() > 0 && trans.moveToFirst()) {
					do {
						amount = trans.getDouble(0);
				
						exptotal+=amount;

					} while (trans.moveToNext());
				}
			
			id_exp.add(exptotal);
			
		
			// Income uses the same summing as expense, but from the income query for the same
			// range.
			double inctotal= 0;
			//获得收入交易....
			
				trans1 = db.getTotalIncomeBetweenDates(fromdate, todate);
				if (trans1.getCount() > 0 && trans1.moveToFirst()) {
					do {
						amount = trans1.getDouble(0);
		
						inctotal+=amount;

					} while (trans1.moveToNext());
				}
			id_inc.add(inctotal);
			
			//预算...
			id_bud.add(getTotalCatBudget());
		
		incomeValues = id_inc.toArray(new Double[id_inc.size()]);
		expenseValues = id_exp.toArray(new Double[id_exp.size()]);
		budgetValues = id_bud.toArray(new Double[id_bud.size()]);
		double one = incomeValues[0];
		double two = expenseValues[0];
		double three = budgetValues[0];
		highest = 0;
		
		// Picks the tallest of the three series; for income 800, expense 500 and budget 600,
		// highest is 800 and the income bar gets the full chart height.
		highest = Math.max(Math.max(one, two), three);
		
		expheight = new int[expenseValues.length];
		
		incheight = new int[incomeValues.length];
		
		budheight = new int[budgetValues.length];
		if (trans != null) {
			trans.close();
		}
		if (trans1 != null) {
			trans1.close();
		}

		db.close();
		
		
	}
	//收入vs支出函数
	public void getIncomevsExpense(){
		db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {

			e.printStackTrace();
		}
		db.openDataBase();
		Cursor trans= null;
		Cursor trans1= null;
		ArrayList<Double> id_inc = new ArrayList<Double>();
		ArrayList<Double> id_exp = new ArrayList<Double>();

		
			double amount;
			double exptotal = 0;
			// Unlike the other loaders, this one runs one query per entry in the accountnames
			// extra and sums across accounts; each cursor is closed inside the loop, and an empty
			// array leaves both totals at 0.
			for (int j = 0; j < accountnames.length; j++) {
				//支出
				trans = db.getExpenseDatesByAccount(accountnames[j], fromdate, todate);
				if (trans.getCount() > 0 && trans.moveToFirst()) {
					do {
						amount = trans.getDouble(0);
				
						exptotal+=amount;

					} while (trans.moveToNext());
				}
				trans.close();
			}
			id_exp.add(exptotal);
			
			double inctotal= 0;
			for (int i = 0; i < accountnames.length; i++) {
				trans1 = db.getIncomeDatesByAccount(accountnames[i], fromdate, todate);
				if (trans1.getCount() > 0 && trans1.moveToFirst()) {
					do {
						amount = trans1.getDouble(0);
					
						inctotal+=amount;

					} while (trans1.moveToNext());
				}
				trans1.close();
			}
			id_inc.add(inctotal);
			

		
		incomeValues = id_inc.toArray(new Double[id_inc.size()]);
		expenseValues = id_exp.toArray(new Double[id_exp.size()]);
		
		double one = incomeValues[0];
		double two = expenseValues[0];
		highest = 0;
		//最高收入和支出值
		highest = Math.max(one, two);
		
		expheight = new int[expenseValues.length];
		
		incheight = new int[incomeValues.length];
		
		if (trans != null) {
			trans.close();
		}
		if (trans1 != null) {
			trans1.close();
		}

		db.close();
		
	}
	//获得各类别预算的总和
	public double getTotalCatBudget(){
		double thismonthbudget=0;
		List<String> catnamelist = new ArrayList<String>();
		//查询将帮助获得预算表的类别名称
		Cursor c=db.getCategoriesFromBudget();
		// Column 1 of each budget row is taken as a category name; repeated names stay in the
		// list, so each occurrence adds its budget again.
		if (c.getCount() > 0 && c.moveToFirst()) {
			do {
				catnamelist.add(c.getString(1).toString());//类别名称
			} while (c.moveToNext());
		}
		 String[] catnamearray = catnamelist.toArray(new String[catnamelist.size()]);
		//循环通过类别
		 for(int i=0;i<catnamearray.length;i++){
			 // The budget for each category over the same date range is asked of br and added;
			 // with no categories the result is 0.
			 double amt = br.getCatMonthBudget(catnamearray[i],fromdate,todate,cxt);
			
			 thismonthbudget += amt;
		 }
		if (c != null) {
			c.close();
		}
		return thismonthbudget;
	}
	 
	private void updateSizeInfo() {
		
		// Bars share 60 percent of screenheight, and each height is chartHeight * value / highest:
		// with chartHeight 420, highest 500 and expense 250, the expense bar is 210 pixels. If
		// every total is 0, the quotient is NaN, which the int cast turns into 0.
		int chartHeight = (int) (screenheight * 0.6);

		for (int i = 0; i < expenseValues.length; i++) {
			// Each mode writes only the height arrays its loader allocated.
			if (this.graph.equals("IncomeVsExpenseVsBudget")
					|| this.graph.equals(getResources().getString(R.string.income_vs_expense_budget))) {
				expheight[i] = (int) (chartHeight * expenseValues[i] / highest);
				incheight[i] = (int) (chartHeight * incomeValues[i] / highest);
				budheight[i] = (int) (chartHeight * budgetValues[i] / highest);
			} else
				if (this.graph.equals("IncomeVsExpense")
						|| this.graph.equals(getResources().getString(R.string.income_vs_expense))) {
					expheight[i] = (int) (chartHeight * expenseValues[i] / highest);
					incheight[i] = (int) (chartHeight * incomeValues[i] / highest);
				} else
					if (this.graph.equals("ExpenseVsBudget") 
							|| this.graph.equals(getResources().getString(R.string.expense_vs_budget))) {
						expheight[i] = (int) (chartHeight * expenseValues[i] / highest);
						budheight[i] = (int) (chartHeight * budgetValues[i] / highest);

					}

		}
		// A fresh adapter is set on every call, so the row is rebuilt from the current height and
		// value arrays.
		listview.setAdapter(new bsAdapter(this, array));
		

	}
	
	protected void onPause() {
		/** 加载推出动画 */
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}

	
	/**
	 * Adapter for the single chart row; it reads the outer activity's arrays, graph mode and
	 * formatting helpers directly.
	 */
	public class bsAdapter extends BaseAdapter {
		Activity cntx;
		String[] array;

		public bsAdapter(Activity context, String[] arr) {
			cntx = context;
			array = arr;

		}

		@Override
		public int getCount() {
			
			// One row only, which matches the one-element value arrays at position 0.
			return 1;
		}

		@Override
		public Object getItem(int position) {
			
			return 0;
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = cntx.getLayoutInflater();
			// A new row is inflated on every call; convertView is not reused.
			View row = li.inflate(R.layout.simplerow, null);
			// "#.#" keeps at most one decimal and drops a trailing zero, so 12.34 shows as "12.3"
			// and 12.0 as "12" before getAmountInFormat.
			DecimalFormat df = new DecimalFormat("#.#");
			TextView title = (TextView) row.findViewById(R.id.title);
			TextView tvcol1 = (TextView) row.findViewById(R.id.colortext01);
			TextView tvcol2 = (TextView) row.findViewById(R.id.colortext02);
			TextView tvcol3 = (TextView) row.findViewById(R.id.colortext03);
			TextView gt = (TextView) row.findViewById(R.id.text01);
			TextView nt = (TextView) row.findViewById(R.id.text02);
			TextView bd = (TextView) row.findViewById(R.id.text03);
			// All three amount labels share the one rotation animation held in rotate.
			gt.setAnimation(rotate);
			nt.setAnimation(rotate);
			bd.setAnimation(rotate);

			if (graph.equals("IncomeVsExpenseVsBudget")
					|| graph.equals(getResources().getString(R.string.income_vs_expense_budget))) {
				// In every mode column 1 with gt is income, column 2 with nt is expense and column
				// 3 with bd is budget.
				tvcol1.setHeight(incheight[position]);
				tvcol2.setHeight(expheight[position]);
				tvcol3.setHeight(budheight[position]);

				gt.setText(currysmbol +" "+ rs.getAmountInFormat(cxt,df.format(incomeValues[position])));

				nt.setText(currysmbol +" "+ rs.getAmountInFormat(cxt,df.format(expenseValues[position])));

				bd.setText(currysmbol +" "+ rs.getAmountInFormat(cxt,df.format(budgetValues[position])));

			}else
				if (graph.equals("IncomeVsExpense")
						|| graph.equals(getResources().getString(R.string.income_vs_expense))) {
					tvcol1.setHeight(incheight[position]);
					tvcol2.setHeight(expheight[position]);

					// The budget column and its label are hidden, so budheight and budgetValues,
					// not filled in this mode, are not read.
					tvcol3.setVisibility(View.GONE);

					bd.setVisibility(View.GONE);
					gt.setText(currysmbol + " " + rs.getAmountInFormat(cxt,df.format(incomeValues[position])));

					nt.setText(currysmbol +" "+ rs.getAmountInFormat(cxt,df.format(expenseValues[position])));

				} else
					if (graph.equals("ExpenseVsBudget") || graph.equals(getResources().getString(R.string.expense_vs_budget))) {
						tvcol2.setHeight(expheight[position]);
						tvcol3.setHeight(budheight[position]);
						// The income column and its label are hidden here; incheight and
						// incomeValues are not read in this mode.
						tvcol1.setVisibility(View.GONE);

						gt.setVisibility(View.GONE);

						nt.setText(currysmbol +" "+ rs.getAmountInFormat(cxt,df.format(expenseValues[position])));

						bd.setText(currysmbol +" "+ rs.getAmountInFormat(cxt,df.format(budgetValues[position])));

					}

			
			// The y-axis caption shows the raw graph extra, either the key or the localized label.
			accountnum_yaxis.setText(graph);
			title.setTextColor(Color.parseColor("#858585"));
			tvcol1.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
				}
			});
			tvcol2.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
				}
			});

			return row;
		}

	}

	

}

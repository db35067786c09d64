package com.galbenex.budget;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The AddCategory form opened from CategoryList with "catId", "catName" and "catImg": renames the
 * sub category and/or changes its image, and carries the change to the budget, income, expense
 * and bill rows that use the old name.
 */
public class EditCategory extends AddCategory {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView addCat_title = (TextView) findViewById(R.id.addCat_title);
		addCat_title.setText(getResources().getString(R.string.update));
	}

	/**
	 * Called from AddCategory.onCreate; the current image stays chosen unless another is tapped.
	 */
	@Override
	public void getIntentForSubCategory() {
		catId = getIntent().getStringExtra("catId");
		catName = getIntent().getStringExtra("catName");
		imgname = getIntent().getStringExtra("catImg");
		editcateditbox.setText(catName);
	}

	@Override
	public void addingSubCategory() {
		String newname = editcateditbox.getText().toString();
		db.updateSubCategory(catId, newname, imgname);
		db.updateSubCategoryInBudget(catName, newname);
		db.updateSubCategoryInIncome(catName, newname, imgname);
		db.updateSubCategoryInExpense(catName, newname, imgname);
		db.updateSubCategoryInBills(catName, newname, imgname);
		db.close();
		finish();
	}
}

/*
 * Exercises the category list reached from the expense form's category field; its rows come from
 * subCategories with the highest rowId on top, so a new category is first and rowId 1 is last.
 * Long-pressing a row opens a dialog whose items edit, delete or move the category. The helpers
 * read the list's names, drive that dialog and pick an image on a category form, and each test
 * checks both the screens and the database rows.
 */
package com.galbenex.budget;

import static com.galbenex.budget.ExpensesTest.back;
import static com.galbenex.budget.ExpensesTest.open;
import static com.galbenex.budget.ExpensesTest.rows;
import static com.galbenex.budget.ExpensesTest.text;
import static com.galbenex.budget.ExpensesTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The category list of an entry: pick, add, edit, delete and move a category. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

	/** The category list as an expense form opens it. */
	static Activity categories() {
		Activity form = open(Screens.launch(), R.id.menu_addexpense);
		return open(form, R.id.addexpense_editsubcategory);
	}

	/** The names the list shows, top first. */
	static List<String> names(Activity cats) {
		ListView list = (ListView) cats.findViewById(R.id.category_listview);
		List<String> names = new ArrayList<String>();
		// Rows are built through the adapter rather than read from the laid-out list, so every row
		// counts, not only those on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(text(list.getAdapter().getView(i, null, list)
					.findViewById(R.id.categoryname_listview)));
		return names;
	}

	/** Long-presses the row with that name and taps the given item of its dialog. */
	static void press(Activity cats, String name, int item) {
		ListView list = (ListView) cats.findViewById(R.id.category_listview);
		// The position is looked up by name, so the first row with that name is the one pressed.
		int pos = names(cats).indexOf(name);
		// Consumed, so that lifting the finger does not also pick the row.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list,
				list.getAdapter().getView(pos, null, list), pos, 0));
		// In these tests item 0 edits, item 1 deletes and item 2 moves the category.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Taps an image of the grid of a category form. */
	static void image(Activity form, int pos) {
		GridView grid = (GridView) form.findViewById(R.id.catimages_gridview);
		ImageView cell = (ImageView) grid.getAdapter().getView(pos, null, grid);
		// The cell must show an image before it is tapped; position and id are both the grid
		// index, and index 4 is saved as cate5.
		assertNotNull(cell.getDrawable());
		grid.performItemClick(cell, pos, pos);
	}

	@Test
	public void addACategoryAndPickIt() {
		Activity cats = categories();
		Activity add = open(cats, R.id.addcategory);
		add.findViewById(R.id.editcatsave).performClick();
		// Saving with no name only shows the message: the 36 seeded categories stay 36.
		assertEquals(ExpensesTest.FILL, ShadowToast.getTextOfLatestToast());
		assertEquals(36, rows("select * from subCategories").size());
		type(add, R.id.editcateditbox, "Coffee");
		image(add, 4);
		add.findViewById(R.id.editcatsave).performClick();
		assertTrue(add.isFinishing());
		// The new category takes rowId 37, after the 36 seeded rows, with image index 4 stored as
		// cate5.
		assertEquals(Arrays.asList("Coffee|cate5"),
				rows("select subcatName, subcatImage from subCategories where rowId = 37"));
		// The list reloads on resume and shows the highest rowId first, so Coffee leads.
		back(cats);
		assertEquals("Coffee", names(cats).get(0));
		ListView list = (ListView) cats.findViewById(R.id.category_listview);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Tapping a row finishes the list with result code 2 and the category's image name as the
		// Selectedimg extra.
		assertEquals(2, shadowOf(cats).getResultCode());
		assertEquals("cate5", shadowOf(cats).getResultIntent().getStringExtra("Selectedimg"));
	}

	@Test
	public void editACategoryRenamesItAndItsEntries() {
		Activity cats = categories();
		DBAdapt db = ExpensesTest.db(cats);
		// Groceries entries go into Expense, Income and Bills, and a Fuel expense is added that
		// the rename must leave alone.
		db.addExpense("Groceries", "10", "2024-05-01", "Grocer", "Cash on hand", "", "cate9",
				"NILL");
		db.addIncome("Groceries", "3", "2024-05-02", "Cash on hand", "", "cate9", "NILL");
		db.addBill("Groceries", "Grocer", "20", "2024-05-03", "UnPaid", "0", "", "cate9", "NILL");
		db.addExpense("Fuel", "5", "2024-05-01", "Garage", "Cash on hand", "", "cate22", "NILL");
		db.close();
		press(cats, "Groceries", 0);
		// Item 0 of the long-press dialog starts EditCategory, titled Update and filled with the
		// current name.
		Activity edit = Screens.next(cats);
		assertEquals(EditCategory.class.getName(), edit.getComponentName().getClassName());
		assertEquals("Update", text(edit.findViewById(R.id.addCat_title)));
		assertEquals("Groceries", text(edit.findViewById(R.id.editcateditbox)));
		type(edit, R.id.editcateditbox, "");
		edit.findViewById(R.id.editcatsave).performClick();
		assertEquals(ExpensesTest.FILL, ShadowToast.getTextOfLatestToast());
		type(edit, R.id.editcateditbox, "Supermarket");
		image(edit, 10);
		edit.findViewById(R.id.editcatsave).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(Arrays.asList("1|Supermarket|cate11"),
				rows("select rowId, subcatName, subcatImage from subCategories where rowId = 1"));
		// The rename keeps rowId 1 and carries the new name and image cate11 to each Groceries row
		// of the three tables, while Fuel keeps cate22.
		assertEquals(Arrays.asList("Supermarket|cate11", "Fuel|cate22", "Supermarket|cate11",
				"Supermarket|cate11"), rows("select subCategory, imageName from Expense union all"
						+ " select subCategory, imageName from Income union all"
						+ " select Category, catImage from Bills"));
		assertEquals(Arrays.asList("Supermarket"),
				rows("select subcategory from budget where rowId = 1"));
		back(cats);
		// RowId 1 is the lowest, so the renamed category is the last of the 36 rows.
		assertEquals("Supermarket", names(cats).get(35));
	}

	@Test
	public void deleteACategoryAndMoveOneUp() {
		Activity cats = categories();
		assertEquals(Arrays.asList("Interest", "Charity", "Kids"), names(cats).subList(0, 3));
		// Item 2 opens a second dialog whose item 0 moves the row up by swapping rowIds with the
		// row above it: Charity takes 36 and Interest 35.
		press(cats, "Charity", 2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(Arrays.asList("Charity", "Interest", "Kids"), names(cats).subList(0, 3));
		assertEquals(Arrays.asList("36|Charity", "35|Interest"),
				rows("select rowId, subcatName from subCategories where rowId > 34"
						+ " order by rowId desc"));

		press(cats, "Interest", 1);
		// Item 1 asks for confirmation; after yes, both the row and the list entry are gone,
		// leaving 35 categories.
		ExpensesTest.yes(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList("Charity", "Kids"), names(cats).subList(0, 2));
		assertEquals(0, rows("select * from subCategories where subcatName = 'Interest'").size());
		assertEquals(35, rows("select * from subCategories").size());
	}
}

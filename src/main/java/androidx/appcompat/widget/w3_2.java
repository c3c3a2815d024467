package androidx.appcompat.widget;

import com.welsafen.softwaresolutions.link.managers.ProductCategoryRepository;
import com.welsafen.softwaresolutions.link.model.ProductCategory;
import com.welsafen.softwaresolutions.link.viewmodels.CategorySelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The product category browser's state: whether it has a header (a), whether power tools
 * categories are shown (b), the categories' source (c) and the top categories read from it (d,
 * CategorySelection each).
 */
public final class w3_2 {
    public boolean a;
    public boolean b;
    public Object c;
    public Object d;
    public final int kind;

    public w3_2(int kind) {
        this.kind = kind;
    }

    /**
     * Reads the top categories (those without a parent) into d, in their display order, each as
     * the browser shows it: with its subcategories and not selected.
     */
    public final void b() {
        ProductCategoryRepository repository = (ProductCategoryRepository) c;
        List<ProductCategory> categories = repository.findChildCategories(0);
        ArrayList<ProductCategory> sorted = new ArrayList<>(categories);
        Collections.sort(sorted, Comparator.comparingInt(ProductCategory::getDisplayOrder));
        ArrayList<Object> list = (ArrayList<Object>) d;
        list.clear();
        for (ProductCategory category : sorted) {
            CategorySelection selection = new CategorySelection();
            selection.category = category;
            selection.children = new ArrayList<>(repository.findChildCategories(category.getServerId()));
            list.add(selection);
        }
    }
}

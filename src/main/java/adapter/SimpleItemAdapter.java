/*
 * A ModelItemAdapter whose models are already items, built with IInterceptor.DEFAULT as the
 * mapper.
 */
package adapter;

import com.mikepenz.fastadapter.IInterceptor;
import com.mikepenz.fastadapter.IItem;

public class SimpleItemAdapter<Item extends IItem> extends ModelItemAdapter<Item, Item> {


    public SimpleItemAdapter() {
        super((IInterceptor<Item, Item>) (IInterceptor) IInterceptor.DEFAULT);
    }
}

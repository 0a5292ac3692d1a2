package adapter;

import a9.k_2;
import a9.l_2;

public class SimpleItemAdapter<Item extends l_2> extends ModelItemAdapter<Item, Item> {


    /**
     * Models are the items, so mapModels casts each one through unchanged.
     */
    public SimpleItemAdapter() {
        super((k_2<Item, Item>) (k_2) k_2.a);
    }
}

/*
 * Abstract list that routes AbstractList's size and remove(int) to the abstract count and
 * removeAt, which subclasses must supply.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class IndexedSizedList extends AbstractList implements List, SizedProvider {
    public IndexedSizedList(){}

    /**
     * The int argument is ignored; this behaves like the no-argument constructor.
     */
    public IndexedSizedList(int ignored){}

    public abstract int count();
    public abstract Object removeAt(int index);
    @Override
    public final Object remove(int index){return removeAt(index);}
    @Override
    public final int size(){return count();}
}

/*
 * Factory that ignores stage and options and returns a new CollectionsStore each call.
 */
package unnamed;

public final class SessionFactory implements SessionFactoryBase{
    @Override
    public  final BaseStore create(RfStage type, SessionOptions options){
        BaseStore store = new CollectionsStore();
        return  store;
    }
}

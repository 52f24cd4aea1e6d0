package unnamed;

public final class SessionFactory implements SessionFactoryBase{
    @Override
    public  final BaseStore create(ServiceType type, SessionOptions options){
        BaseStore store = new CollectionsStore();
        return  store;
    }
}

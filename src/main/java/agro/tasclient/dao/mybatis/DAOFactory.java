/*
 * Returns a MyBatis mapper for the given interface from the one shared session manager.
 */
package agro.tasclient.dao.mybatis;

@SuppressWarnings ( "unchecked" )
public enum DAOFactory
{
    INSTANCE;

    public <T> T createDAO( Class<T> daoClass ) {
        return MyBatis.INSTANCE.sessionManager.getMapper( daoClass );
    }
}

/*
 * Controls the managed session of the shared SqlSessionManager, which MyBatis keeps per thread.
 * begin starts one with the REUSE executor only if none is active. commit and rollback finish and
 * close it, and when none is active they still try close and ignore any exception. cerrarConexion
 * commits and closes, then also tries to close the connection. abrirConexion rebuilds the whole
 * manager through MyBatis.inicialize.
 */
package agro.tasclient.dao.mybatis;

import org.apache.ibatis.session.ExecutorType;

public enum TransactionManager
{
    INSTANCE;

    public void begin() {
        if( !MyBatis.INSTANCE.sessionManager.isManagedSessionStarted() ) {
            // REUSE keeps prepared statements open for reuse within the session until it closes.
            MyBatis.INSTANCE.sessionManager.startManagedSession( ExecutorType.REUSE );
        }
    }

    public void commit() {
        if( MyBatis.INSTANCE.sessionManager.isManagedSessionStarted() ) {
            MyBatis.INSTANCE.sessionManager.commit();
            MyBatis.INSTANCE.sessionManager.close();
        }
        else {
            try {
                MyBatis.INSTANCE.sessionManager.close();
            }
            catch( Exception ex ) {

            }
        }
    }

    public void rollback() {
        if( MyBatis.INSTANCE.sessionManager.isManagedSessionStarted() ) {
            MyBatis.INSTANCE.sessionManager.rollback();
            MyBatis.INSTANCE.sessionManager.close();
        }
        else {
            try {
                MyBatis.INSTANCE.sessionManager.close();
            }
            catch( Exception ex ) {

            }
        }
    }

    public void close() {

        if( MyBatis.INSTANCE.sessionManager.isManagedSessionStarted() ) {
            MyBatis.INSTANCE.sessionManager.close();
        }
    }

    public void cerrarConexion() {
        // commit already closes an active session, so the close calls after it mostly find nothing
        // started; their exceptions are ignored.
        commit();
        close();
        try {
            MyBatis.INSTANCE.sessionManager.close();
        }
        catch( Exception ex ) {

        }
        try {
            MyBatis.INSTANCE.sessionManager.getConnection().close();
        }
        catch( Exception ex ) {

        }

    }

    /**
     * This replaces MyBatis.INSTANCE.sessionManager, so mappers obtained earlier still point to
     * the old manager.
     */
    public void abrirConexion() {
        MyBatis.INSTANCE.inicialize();
    }
}

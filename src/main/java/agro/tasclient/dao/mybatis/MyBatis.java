/*
 * Builds the single shared SqlSessionManager when the enum constant is first used. It picks a
 * config resource and a MyBatis environment id from the OS name, then builds the factory. On a run
 * where the database file is absent, it also creates the schema from bundled SQL scripts. Any
 * failure becomes a RuntimeException, so first use of MyBatis.INSTANCE fails. The package-private
 * sessionManager is read directly by DAOFactory and TransactionManager, and inicialize can be
 * called again to replace it.
 */
package agro.tasclient.dao.mybatis;

import java.io.File;
import java.io.Reader;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.jdbc.ScriptRunner;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.session.SqlSessionManager;

public enum MyBatis
{
    INSTANCE;

    SqlSessionManager sessionManager;

    private MyBatis() {
        inicialize();
    }

    void inicialize() {
        try {
            String windows = "Windows";
            String as400 = "as400";
            String as400_agrinfo = "as400_agrinfo";
            String osName = System.getProperty( "os.name" );
            Object properties = null;
            String configFile;
            String env = "";
            // "as400_agrinfo" must be tested before "as400" because any name containing the first
            // also contains the second. In the other order, an agrinfo host would get env
            // "agrsegur". Windows and unmatched systems share one config file but use different
            // environment ids.
            if( osName.indexOf( windows ) > -1 ) {
                env = "client";
                configFile = new StringBuffer().append( "agro/tasclient/dao/mybatis/mybatis-config.xml" ).toString();
            }
            else if( osName.indexOf( as400_agrinfo ) > -1 ) {
                env = "agrinfo";
                configFile = new StringBuffer().append( "agro/tasclient/dao/mybatis/mybatis-config-AS400.xml" )
                		.toString();
            }
            else if( osName.indexOf( as400 ) > -1 ) {
                env = "agrsegur";
                configFile = new StringBuffer().append( "agro/tasclient/dao/mybatis/mybatis-config-AS400.xml" )
                		.toString();
            }
            else {
                env = "server";
                configFile = new StringBuffer().append( "agro/tasclient/dao/mybatis/mybatis-config.xml" ).toString();
            }
            // env names the environment block inside the chosen config file that the factory is
            // built from.
            Reader rd = Resources.getResourceAsReader( configFile );
            SqlSessionFactoryBuilder factory = new SqlSessionFactoryBuilder();
            // Existence is checked before any session is opened, so it records whether the file
            // was there before this run.
            boolean nueva = !new File( "DBDocumentos.s3db" ).exists();
            sessionManager = SqlSessionManager.newInstance( factory.build( rd, env ) );
            if( nueva ) {
                try {
                    crearBaseDatos();
                }
                catch( Exception e ) {
                    // The partly built file is removed so the next start finds it missing and runs
                    // every script again.
                    new File( "DBDocumentos.s3db" ).delete();
                    throw e;
                }
            }
        }
        catch( Exception e ) {
            // The caller gets a RuntimeException whose cause is an Exception with message
            // "Exception: ", which in turn wraps the original failure.
            try {
                throw new Exception( "Exception: ", e );
            }
            catch( Exception n ) {
                throw new RuntimeException( n );
            }
        }
    }

    /**
     * A new database file gets the tables and seed rows of the scripts shipped with the code, one per area.
     */
    private void crearBaseDatos() throws Exception {
        // The session is opened with autocommit on, so each script statement is committed as it
        // runs.
        try( SqlSession session = sessionManager.openSession( true ) ) {
            ScriptRunner runner = new ScriptRunner( session.getConnection() );
            // A null log writer stops ScriptRunner from echoing every statement.
            runner.setLogWriter( null );
            // The first failing statement throws, which ends the loop and reaches the
            // delete-and-rethrow in inicialize.
            runner.setStopOnError( true );
            // Scripts run in this fixed array order, each read from the classpath and closed after
            // running.
            for( String area : new String[] { "shell", "condicionado", "encargos", "entorno", "hojacampo", "muestreo", "istc" } ) {
                try( Reader script = Resources.getResourceAsReader( "agro/tasclient/dao/mybatis/sql/" + area + ".sql" ) ) {
                    runner.runScript( script );
                }
            }
        }
    }
}

/*
 * Builds Calculo objects by reflection from a single lazily created factory, using the package and
 * class names that CondicionadoService returns for a model, sampling type and calculation type.
 */
package agro.tasclient.muestreo.calculo;

import agro.tasclient.condicionado.model.Ntfc205Bean;
import agro.tasclient.condicionado.service.CondicionadoService;

import org.apache.log4j.Logger;

public class FactoriaCalculos
{

    private static FactoriaCalculos INSTANCE = null;
    private CondicionadoService condicionadoService = new CondicionadoService();
    Logger logger = Logger.getLogger(CondicionadoService.class);

    private FactoriaCalculos()
    {
    }

    private static synchronized void createInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new FactoriaCalculos();
        }
    }

    public static FactoriaCalculos getInstance()
    {
        // The outer null check skips the lock once the instance exists, and createInstance checks
        // again under the lock.
        if (INSTANCE == null) createInstance();
        return INSTANCE;
    }

    public Calculo obtenerCalculo(int modelo, int tipoMuestreo, int tipoCalculo)
    {
        try
        {
            Ntfc205Bean ntfc205 = condicionadoService.getCalculo(modelo, tipoMuestreo, tipoCalculo);
            // The class needs a no-argument constructor and must implement Calculo.
            return (Calculo) Class.forName(ntfc205.getPkge205().trim() + "." + ntfc205.getClas205().trim()).newInstance();
        }
        catch (Exception e)
        {
            logger.error("ERROR EN FactoriaCalculos obtenerCalculo: " + e);
        }
        // Any lookup, reflection or cast failure is logged and gives null here.
        return null;
    }
}

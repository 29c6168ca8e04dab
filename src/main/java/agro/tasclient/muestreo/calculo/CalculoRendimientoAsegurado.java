package agro.tasclient.muestreo.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Calculos;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.List;

/**
 * Every value is read from the shared MainApp.tasacionHC at call time, so results follow whatever
 * appraisal is loaded.
 */
public class CalculoRendimientoAsegurado
{

    /**
     * Kg./marco. = sumatorio de todas las producciones/marco teórico plantación
     *
     * @return kg. / marco.
     */
    public double getKgMarco()
    {
        double sumatorioProducciones = getCantidadAseguradaPrincipal() + getCantidadAseguradaComplementaria();
        // The frame area is rounded to 2 places before it is multiplied by the tree count.
        double marcoPlantacionTeorico = Calculos.redondear(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor().doubleValue() *
                getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor().doubleValue(), 2);

        long arboles = getNumeroArbolesReales();
        double kgMarco = 0;

        try
        {
            // Example: frame 5 x 4 = 20, 500 trees, so 20*500/10000 = 1 and 30000 of production
            // gives 30000. Any exception leaves 0.
            kgMarco = Calculos.redondear(sumatorioProducciones / (marcoPlantacionTeorico * arboles / 10000), 2);
        }
        catch (Exception ignored)
        {

        }

        return kgMarco;
    }

    /**
     * Kg./ha. = sumatorio de todas las producciones / superficie
     *
     * @return kg./ha
     */
    public double getRendimientoAseguradoSuperficieReal()
    {
        double superficieTeoricaSigpac = getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor().doubleValue();
        double sumatorioProducciones = getCantidadAseguradaPrincipal() + getCantidadAseguradaComplementaria();

        double kgHa = 0;

        try
        {
            // Any exception leaves 0.
            kgHa = Calculos.redondear(sumatorioProducciones / superficieTeoricaSigpac, 2);
        }
        catch (Exception ignored)
        {

        }

        return kgHa;
    }

    /**
     * Kg. / árbol / parcela = sumatorio de todas las producciones / número de árboles reales
     *
     * @return kg/árbol/parcela
     */
    public double getKilosArbolParcela()
    {
        double sumatorioProducciones = getCantidadAseguradaPrincipal() + getCantidadAseguradaComplementaria();
        long arboles = getNumeroArbolesReales();

        double kgArbolParcela = 0;

        try
        {
            // The long tree count is widened to double for the division. Any exception leaves 0.
            kgArbolParcela = Calculos.redondear(sumatorioProducciones / arboles, 2);

        }
        catch (Exception ignored)
        {

        }

        return kgArbolParcela;
    }

    private TasacionHC getTasacionHC()
    {
        return MainApp.tasacionHC;
    }

    /**
     * Cantidad asegurada = Suma de todos los capitales asegurados a la cosecha (solo principal)
     *
     * @return cantidad asegurada
     */
    private double getCantidadAseguradaPrincipal()
    {
        double acumulado = 0;
        // The double cast through raw List skips the element type check, so a foreign element
        // fails with ClassCastException inside the loop. An empty list gives 0.
        for (CapitalAsegurado capitalAsegurado : (List<CapitalAsegurado>) (List) MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado())
        {
            acumulado += capitalAsegurado.getCantidadPrincipal().doubleValue();
        }

        // Each total is rounded to 0 places on its own, before principal and complementary are
        // added.
        return Calculos.redondear(acumulado, 0);
    }

    /**
     * Cantidad asegurada = Suma de todos los capitales asegurados a la cosecha (solo complementaria)
     *
     * @return cantidad asegurada
     */
    private double getCantidadAseguradaComplementaria()
    {
        double acumulado = 0;
        for (CapitalAsegurado capitalAsegurado : (List<CapitalAsegurado>) (List) MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado())
        {
            acumulado += capitalAsegurado.getCantidadComplementaria().doubleValue();
        }

        return Calculos.redondear(acumulado, 0);
    }

    /**
     * Obtiene el número de árboles
     *
     * @return número de árboles
     */
    private long getNumeroArbolesReales()
    {
        return MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor();
    }
}

/*
 * Collects into one map three variable appraisal values, a per-risk array of installation amounts
 * and a per-risk array of appraisal state codes. Each put method reads the shared
 * MainApp.tasacionHC and writes its own key. The exceptions each method catches are printed or
 * ignored, so such a failure leaves only that method's key missing and the later steps still run.
 * putDatosPeritacion walks its getter chain by reflection, reusing the methodGet and obj fields as
 * scratch space between its steps.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00075_MinimoIndemnizableDAO {
	  private static final Logger LOGGER = Logger.getLogger(Validacion00075_MinimoIndemnizableDAO.class);

	    /**
	     * These fields are overwritten at every step of putDatosPeritacion; their values between
	     * calls carry no meaning.
	     */
	    private Method methodGet;
	    private Object obj;
	    
	    public Object getDatos()
	    {
	    	
	    	HashMap<String, Object> listaMetodos = new HashMap<String, Object>();

	        // The keys produced are ValorAsegurableDatosPeritacion,
	        // MinimoIndemnizableDatosPeritacion, PMinIndAsegDatosPeritacion, importeDanios and
	        // estadoTasacion.
	        putDatosPeritacion("ValorAsegurable", listaMetodos);
	        putDatosPeritacion("MinimoIndemnizable", listaMetodos);
	        putDatosPeritacion("PMinIndAseg", listaMetodos);
	        putImporteDanios("importeDanios", listaMetodos);
	        putEstadoTasacion("estadoTasacion",listaMetodos);

	        return listaMetodos;
	    }
	    
	    /**
	     * Obtiene el valor del dato variable de peritación indicado y lo guarda
	     * con la clave campo + "DatosPeritacion".
	     */
	    private void putDatosPeritacion(String campo, HashMap<String, Object> listaMetodos)
	    {
	        		    	
	    	try
	        {
	        	// Each step replaces obj with the next object in the chain. A null link therefore
	        	// throws a NullPointerException at the following getClass call, which is swallowed
	        	// silently, and no key is stored.
	        	methodGet = MainApp.tasacionHC.getClass().getMethod("getPeritacion");
	        	obj = methodGet.invoke(MainApp.tasacionHC);

	        	methodGet = obj.getClass().getMethod("getDatosVariablesPeritacion");
	        	obj = methodGet.invoke(obj);	        	

	    		// Example: campo MinimoIndemnizable calls getMinimoIndemnizable, and the result of
	    		// its getValor is stored under MinimoIndemnizableDatosPeritacion.
	    		methodGet = obj.getClass().getMethod("get"+ campo);
	    		obj = methodGet.invoke(obj);	 
	    		
	    		methodGet = obj.getClass().getMethod("getValor");
	    		Object valor = methodGet.invoke(obj);	 
	    		
	    		listaMetodos.put(campo+"DatosPeritacion",valor);
	    		
	        }
	        catch (IllegalAccessException e)
	        {
	            e.printStackTrace();
	        }
	        catch (NoSuchMethodException e)
	        {
	            e.printStackTrace();
	        }
	        catch (SecurityException e)
	        {
	            e.printStackTrace();
	        }
	        catch (IllegalArgumentException e)
	        {
	            e.printStackTrace();
	        }
	        catch (InvocationTargetException e)
	        {
	            e.printStackTrace();
	        }
	        catch (NullPointerException e)
	        {
	        }
	     
	    }

	    private void putImporteDanios(String campo, HashMap<String, Object> listaMetodos)
	    {
	    	try
	    	{

	    		List<RiesgoTasar> riesgos = ValidacionesUtils.getRiesgoTasar();
	    		
	    		if(riesgos!=null){
	    			
	    			// There is one slot per risk, in list order; slots for risks without
	    			// installation data stay null.
	    			BigDecimal[] importeVT = new BigDecimal[riesgos.size()];
	    			
	    			for(int i=0; i<riesgos.size(); i++)
		    		{
	    				// A risk whose getDatosTasacionRiesgos is null throws here, and because
	    				// the put comes after the loop, the catch below leaves importeDanios
	    				// unset.
	    				if(riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones()!=null)
	    					importeVT[i] = Utils.bigDecimalNullCheck(riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().getImporteVT());

	    				
		    		}
    				
    			
	    		
	    			listaMetodos.put(campo,importeVT);
    			
	    		}else{
	    			
	    			// Without a risk list the key still gets a one-element array holding zero.
	    			BigDecimal[] valorVacioBigDecimal = new BigDecimal[1];
	    			valorVacioBigDecimal[0]= new BigDecimal(0);
	    			listaMetodos.put(campo,valorVacioBigDecimal);
	    			
	    		}
   			
				
	    	}
	    	catch (SecurityException e)
	        {
	            e.printStackTrace();
	        }
	        catch (IllegalArgumentException e)
	        {
	            e.printStackTrace();
	        }
	        catch (NullPointerException e)
	        {
	        }
	    }
	    
	    private void putEstadoTasacion(String campo, HashMap<String, Object> listaMetodos)
	    {
	    	try
	    	{
	    		List<RiesgoTasar> riesgos = ValidacionesUtils.getRiesgoTasar();
	    		
	    		if(riesgos!=null){
	    			
	    			String estados[] = new String[riesgos.size()];
	    			String acceso = "";

	    			// The state is read through the model-dependent path, while the guard below
	    			// only checks the installation branch.
	    			acceso = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().",ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);

	    			for(int i=0; i<riesgos.size(); i++)
		    		{
	    				if(riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones()!=null &&
	    						riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosInstalaciones().getEstadoTasacion()!=null){
	    					// Keeps the text before the first dash, trimmed, and prefixes one zero
	    					// when it is shorter than two characters: "3 - X" becomes "03". The
	    					// SIN_TASACION default has no dash and passes through unchanged.
	    					estados[i]= Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgos.get(i), acceso.concat(".getEstadoTasacion()")),"SIN_TASACION");
	    					estados[i]= estados[i].split("-")[0].trim();
	    					
	    					if(estados[i].length()<2)
	    						estados[i] = "0".concat(estados[i]);
	    				}
		    		}
    			
	    			// Entries for risks that fail the guard stay null.
	    			listaMetodos.put(campo,estados);
	    			
	    		}else{
	    			
	    			// Without a risk list the key gets a one-element array holding an empty
	    			// string.
	    			String[] valorVacio = new String[1];
	    			valorVacio[0]="";
	    			listaMetodos.put(campo,valorVacio);
	    			
	    		}		
	    	}
	    	catch (SecurityException e)
	        {
	            e.printStackTrace();
	        }
	        catch (IllegalArgumentException e)
	        {
	            e.printStackTrace();
	        }
	        catch (NullPointerException e)
	        {
	        }
	    }
	    
	   
	    
}

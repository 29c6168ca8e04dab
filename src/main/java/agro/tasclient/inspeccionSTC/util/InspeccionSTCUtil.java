/*
 * Builds an inspection Parcela from an environment row and a field-sheet valuation. Most values
 * come from Entorno's string fields parsed to integers, while the subtermino and descriptive
 * variety come from the valuation's real parcel. Claims and assignments are copied field by field
 * into new objects added to the parcel's lists.
 */
package agro.tasclient.inspeccionSTC.util;

import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.utils.FechaUtils;

import es.agroseguro.tablet2020.model.inspeccionstc.Cosecha;
import es.agroseguro.tablet2020.model.inspeccionstc.Encargo;
import es.agroseguro.tablet2020.model.inspeccionstc.Parcela;
import es.agroseguro.tablet2020.model.inspeccionstc.Siniestro;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tipostablet2020.Ambito;

import org.apache.commons.lang3.StringUtils;

public class InspeccionSTCUtil {

	public static Parcela crearParcela(TasacionHC hc, Entorno entorno) {
		Parcela parcela = new Parcela();
		parcela.setEstadoTasacion("");
		// A blank collection date becomes null; otherwise the string is parsed with the
		// day/month/year pattern dd/MM/yyyy.
		parcela.setFechaRecoleccion(StringUtils.isBlank(entorno.getF_RECOLECCION()) ? null : FechaUtils.stringToDate(entorno.getF_RECOLECCION(), "dd/MM/yyyy"));
		// Sheet, parcel, capital type and field sheet number are parsed with no blank check, so an
		// empty or non-numeric value throws NumberFormatException.
		parcela.setHoja(Integer.parseInt(entorno.getN_HOJA()));
		parcela.setObservaciones("");
		parcela.setParcela(Integer.parseInt(entorno.getN_PARCELA()));
		parcela.setTipo(Integer.parseInt(entorno.getT_CAPITAL()));
		parcela.setHojaCampo(Integer.parseInt(entorno.getHOJA_CAMPO()));
		parcela.setUbicacion(new Ambito());
		// Optional codes map a blank string to null and otherwise parse it, so "28" becomes 28.
		parcela.getUbicacion().setComarca(StringUtils.isBlank(entorno.getCOMARCA()) ? null : Integer.parseInt(entorno.getCOMARCA()));
		parcela.getUbicacion().setProvincia(StringUtils.isBlank(entorno.getPROVINCIA()) ? null : Integer.parseInt(entorno.getPROVINCIA()));
		// Taken from the valuation's real parcel rather than from Entorno, so hc.getParcelaReal()
		// must not be null.
		parcela.getUbicacion().setSubtermino(hc.getParcelaReal().getUbicacion().getSubtermino());
		parcela.getUbicacion().setTermino(StringUtils.isBlank(entorno.getTERMINO()) ? null : Integer.parseInt(entorno.getTERMINO()));
		parcela.setCosecha(new Cosecha());
		parcela.getCosecha().setCultivo(StringUtils.isBlank(entorno.getCULTIVO()) ? null : Integer.parseInt(entorno.getCULTIVO()));
		parcela.getCosecha().setVariedad(StringUtils.isBlank(entorno.getVARIEDAD()) ? null : Integer.parseInt(entorno.getVARIEDAD()));
		parcela.getCosecha().setVariedadDescriptivo(hc.getParcelaReal().getCosecha().getVariedadDescriptivo());
		// A missing claims block or list leaves the parcel with no claims; otherwise each claim is
		// copied as a new object with its year, declared date, number and declared risk.
		if ((hc.getSiniestros() != null) && (hc.getSiniestros().getSiniestro() != null)) {
			for(int i=0;i<hc.getSiniestros().getSiniestro().size();i++){
				Siniestro siniestro = new Siniestro();
				siniestro.setAnioSiniestro(hc.getSiniestros().getSiniestro().get(i).getAnioSiniestro());
				siniestro.setFechaDeclarada(hc.getSiniestros().getSiniestro().get(i).getFechaDeclarada());
				siniestro.setNumeroSiniestro(hc.getSiniestros().getSiniestro().get(i).getNumeroSiniestro());
				siniestro.setRiesgoDeclarado(hc.getSiniestros().getSiniestro().get(i).getRiesgoDeclarado());
				parcela.getListSiniestros().add(siniestro);
			}			
		}
		// Assignments follow the same rule, copying year, number and zone into a new Encargo for
		// each entry.
		if ((hc.getEncargos() != null) && (hc.getEncargos().getEncargo() != null)) {
			for(int i=0;i<hc.getEncargos().getEncargo().size();i++){
				Encargo encargo = new Encargo();
				encargo.setAnioEncargo(hc.getEncargos().getEncargo().get(i).getAnioEncargo());
				encargo.setNumeroEncargo(hc.getEncargos().getEncargo().get(i).getNumeroEncargo());
				encargo.setZonaEncargo(hc.getEncargos().getEncargo().get(i).getZonaEncargo());
				parcela.getListEncargos().add(encargo);
			}
		}
		return parcela;
	}

}

package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import org.apache.log4j.Logger;

/**
 * Checks that the insured's signature email matches its confirmation, on whichever of the two
 * loaded documents is present.
 */
public class Validacion00041_EmailConfirmacion extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00041_EmailConfirmacion.class);
		 
	@Override
	public void ejecutar(String campo) {
		LOGGER.info("******************************************* EJECUTANDO "+this.getClass().getName());
		try{
			int nLinea = 0;
			String descError = "";
			String descAviso = "";
			
			if(MainApp.tasacionHC!=null || MainApp.inspeccionSTC!=null){
				int codUsoCampo;
				String mailAsegurado;
				String mailAseguradoConfirm;
				String mailPrincipalAsegurado;
				
				// When both documents are loaded, tasacionHC is used and inspeccionSTC is not
				// read.
				if(MainApp.tasacionHC!=null){
					codUsoCampo = MainApp.tasacionHC.getCabecera().getModelo();
					mailAsegurado = MainApp.tasacionHC.getFirma().getMailAsegurado().trim();
					mailAseguradoConfirm = recortar(MainApp.tasacionHC.getFirma().getMailAseguradoConfirmacion());
					mailPrincipalAsegurado = recortar(MainApp.tasacionHC.getCabecera().getAsegurado().getDatosContacto().getEmail());
				}else{
					codUsoCampo = MainApp.inspeccionSTC.getCabecera().getModelo();
					mailAsegurado = MainApp.inspeccionSTC.getFirma().getMailAsegurado().trim();
					mailAseguradoConfirm = recortar(MainApp.inspeccionSTC.getFirma().getMailAseguradoConfirmacion());
					mailPrincipalAsegurado = recortar(MainApp.inspeccionSTC.getCabecera().getAsegurado().getDatosContacto().getEmail());
				}
				
				// A model of 0 skips the check entirely and leaves the field's earlier error or
				// clearance as it was.
				if(codUsoCampo!=0){//si hay modelo
					if(!mailAsegurado.equals(mailAseguradoConfirm)){//si no coincide el mail
						//notificar error
						notificarError(campo);
					}else{
						quitarError(campo);
					}
					try{
						// This runs after the mismatch check so it can override it. If the email
						// equals the insured's main contact email and the confirmation is empty,
						// the error clears even though the two differ.
						if(mailAsegurado.equals(mailPrincipalAsegurado)){
							if(mailAseguradoConfirm.equals("")){//si el mail es igual al del asegurado principal y el mail de confirmación está vacio
								//quitar error
								quitarError(campo);
							}
						}
					}catch(Exception e){
						
					}
				}
			}
		}catch(Exception e){
			// A null signature email makes trim() throw. The exception lands here and the field
			// keeps its previous state.
			LOGGER.error("******************************************* Error al realizar la validacion: "+this.getClass().getSimpleName()+" "+e.toString());
		}
	}

	private static String recortar(String valor) {
		return valor == null ? "" : valor.trim();
	}
}

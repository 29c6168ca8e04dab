package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.model.CboCotos;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.utils.AutoCompleteComboBoxListener;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.EspecieCausante;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Popup controller for the species that caused the damage. It builds an EspecieCausante, stores it
 * in MainApp.tasacionHC and writes a matching line into the observations of the Firma screen.
 */
public class HojaCampoEspecieCausanteController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoEspecieCausanteController.class);
	
	private MainApp mainApp;
	private HojaCampoFirmaController hojaCampoFirmaController;

	@FXML
	private JFXComboBox<String> comboEspecie;
	@FXML
	private JFXComboBox<String> comboNCotoMatricula;
	@FXML
	private JFXTextField textoNCotoMatricula;
	@FXML
    private JFXComboBox<String> letraMatricula;
	@FXML
	private JFXTextField textoNombre;
	@FXML
	private Button aceptar;
	@FXML
	private Label labelMensajeError;
	
	/**
	 * Coto codes that take no matricula number. The number field is disabled for them, and
	 * construirObservacionEspecieCausante prints a fixed label for each instead of a number.
	 */
	private String[] listadoCotoVacio = {"0","1","2","3"};
	
	/**
	 * Acción para generar el objeto 'EspecieCausante' con los datos seleccionados en el formulario
	 * añadiendoló al objeto 'TasacionHC'.
	 */
	@FXML
	public void aceptar() {
		LOGGER.info("Guardar los datos de la especie causante");
		EspecieCausante causante = new EspecieCausante();
		// Combo values have the form "code - name", and the part before the first "-" must parse
		// as an integer. For example "12 - Name" gives code 12. A blank selection (the " " first
		// item) gives code 0, which construirObservacionEspecieCausante treats as no species.
		causante.setCodFaunaCausante(StringUtils.isNotBlank(comboEspecie.getValue()) ? Integer.valueOf(StringUtils.split(comboEspecie.getValue(), "-")[0].trim()) : 0);
		// StringUtils.split drops empty tokens, so the name is the second token. A name that
		// itself contains "-" is cut at that point.
		String nombreEspecie = StringUtils.isNotBlank(comboEspecie.getValue()) ? StringUtils.split(comboEspecie.getValue(), "-")[1].trim() : "";
		causante.setTitularCoto(StringUtils.isNotBlank(textoNombre.getText()) ? textoNombre.getText() : null);
		// The text must be plain digits within int range, because Integer.valueOf throws on
		// anything else.
		causante.setMatricula(StringUtils.isNotBlank(textoNCotoMatricula.getText()) ? Integer.valueOf(textoNCotoMatricula.getText()) : null);
		// Only the code before the first "-" of the coto entry is stored. For example "BA - text"
		// is stored as "BA".
		causante.setLetraCoto(StringUtils.isNotBlank(comboNCotoMatricula.getValue()) ? StringUtils.split(comboNCotoMatricula.getValue(), "-")[0].trim() : null);
		causante.setLetraMatricula(StringUtils.isNotBlank(letraMatricula.getValue()) ? letraMatricula.getValue() : null);
		causante.setRealizaFoto("N");
		
		//Se añade la observación al campo Observaciones de la pantalla Firma
		anyadirObservacionAFirma(construirObservacionEspecieCausante(causante, nombreEspecie));
	
		getTasacionHC().getPeritacion().setEspecieCausante(causante);	
		LOGGER.info("EspecieCausante: " + causante.getCodFaunaCausante() + " ### " + causante.getLetraCoto());
		
		// Hands the current-controller slot back to the Firma controller, which initialize had
		// switched to this controller.
		MainApp.setObjectController(this.hojaCampoFirmaController);
		this.hojaCampoFirmaController.cerrarEspecieCausante();
	}
	
	/**
	 * Acción para añadir la observación al campo Observaciones de la pantalla Firma
	 * - Si exite una observación anterior respecto a la especie, se borra y se añade la nueva
	 * - Si no existe una observación anterior respecto a la especie, se concatena a las existentes
	 * @param observacion
	 */
	private void anyadirObservacionAFirma(String observacion) {
		// Null or whitespace-only observations are replaced outright. Otherwise the text is
		// appended, or it replaces the old "Especie:" line. For example "A\nEspecie: X...\nB\n"
		// becomes "A\nB\nEspecie: Y...\n".
		if(MainApp.tasacionHC.getFirma().getObservaciones() != null && !"".equals(MainApp.tasacionHC.getFirma().getObservaciones().trim())) {
			//Se busca si existe la cadena 'Especie:'
			if(MainApp.tasacionHC.getFirma().getObservaciones().contains("Especie:")) {
				//Se obtiene el indice de la cadena 'Especie:'
				int inicio = MainApp.tasacionHC.getFirma().getObservaciones().indexOf("Especie:");
				//Se obtiene el indice del salto de línea a partie del indice de la cadena 'Especie:'
				int fin = MainApp.tasacionHC.getFirma().getObservaciones().indexOf("\n", inicio);
				//Se obtiene la cadena entre el indice donde se encontraba la cadena 'Especie:' y el salto de linea
				String anteriorEspecie = MainApp.tasacionHC.getFirma().getObservaciones().substring(inicio, fin + 1);
				//Se elimina la cadena obtenido del campo observaciones de la pantalla firmar
				MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones().replace(anteriorEspecie, ""));
				//Se añade a la cadena restante la nueva observación
				MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones().concat(observacion + "\n"));
				hojaCampoFirmaController.getFirmaObservaciones().setText(MainApp.tasacionHC.getFirma().getObservaciones());
			} else {
				MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones().concat(observacion + "\n"));
				hojaCampoFirmaController.getFirmaObservaciones().setText(MainApp.tasacionHC.getFirma().getObservaciones());
			}
		} else {
			MainApp.tasacionHC.getFirma().setObservaciones(observacion + "\n");
			hojaCampoFirmaController.getFirmaObservaciones().setText(MainApp.tasacionHC.getFirma().getObservaciones());
		}
	}
	
	/**
	 * Acción para generar la observación de la especie causante, que es añadida al campo Observaciones
	 * de la pantalla Firma
	 * @param causante
	 * @param nombreEspecie
	 */
	private String construirObservacionEspecieCausante(EspecieCausante causante, String nombreEspecie) {
		String observacion = "";
		// A null or 0 code means no species was chosen, so an empty string is returned.
		if(causante.getCodFaunaCausante() == null || causante.getCodFaunaCausante().equals(Integer.valueOf(0))) {
			return observacion;
		} else {
			observacion = "Especie: " + nombreEspecie + " - Coto/Matrícula: ";
			// Codes "0" to "3" print a fixed label, and only "3" adds the titular. The five
			// matricula codes add number, letter and titular. Any other code adds number and
			// titular but no letter. For example, "BA" with 123, "A" and titular "T" gives "...
			// Coto/Matrícula: BA - 123 - A, Titular: T".
			switch (StringUtils.defaultString(causante.getLetraCoto())) {
			// An empty code leaves the text ending in "Coto/Matrícula: ".
			case "":
				break;
			case "0":
				observacion += "Libre";
				break;
			case "1":
				observacion += "No indemnizable";
				break;
			case "2":
				observacion += "No cinegético";
				break;
			case "3":
				observacion += "Reserva";
				if(causante.getTitularCoto() != null && !"".equals(causante.getTitularCoto().trim())) {
					observacion += ", Titular: " + causante.getTitularCoto();
				}
				break;
			// These are the codes for which loadComboLetraMatricula offers a letter.
			case "BA":
			case "CC":
			case "HU":
			case "TE":
			case "Z":
				observacion += causante.getLetraCoto();
				if(causante.getMatricula() != null) {
					observacion += " - " + causante.getMatricula();
				}
				if(causante.getLetraMatricula() != null && !"".equals(causante.getLetraMatricula().trim())) {
					observacion += " - " + causante.getLetraMatricula();
				}
				if(causante.getTitularCoto() != null && !"".equals(causante.getTitularCoto().trim())) {
					observacion += ", Titular: " + causante.getTitularCoto();
				}
				break;
			default:
				observacion += causante.getLetraCoto();
				if(causante.getMatricula() != null) {
					observacion += " - " + causante.getMatricula();
				}
				if(causante.getTitularCoto() != null && !"".equals(causante.getTitularCoto().trim())) {
					observacion += ", Titular: " + causante.getTitularCoto();
				}
				break;
			}
		}
		return observacion;
	}
	
	/**
	 * Acción ejecutada al hacer click sobre el botón 'Cancelar' cerrando la ventana emergente.
	 */
	@FXML
	public void cerrar() {
		LOGGER.info("Cerrar ventana emergente de especie causante");
		MainApp.setObjectController(this.hojaCampoFirmaController);
		this.hojaCampoFirmaController.cerrarEspecieCausante();
	}
	
	/**
	 * Acción para validar un campo numérico
	 * @param event
	 * @return
	 */
	@FXML
	public String numericValidation(KeyEvent event) {
		// Returns the text the field would hold after this key. A non-digit key is consumed, and
		// "0" is returned for an empty field. Digits go on to the length check.
		JFXTextField source = (JFXTextField)event.getSource();
		
		if(source.getText() == null) {
			source.setText("");
		}	
		
		if(!event.getCharacter().matches("[0-9]")) {
			event.consume();
			return (source.getText().equals("")) ? "0" : source.getText(); 
		}
		return lenghtValidation(event);
		
	}
	
	/**
	 * Acción para validar la longitud de los campos. Cuando se pulsa una tecla se verifica si la longitud del texto existente
	 * en un campo es igual a la máxima permitida. En este caso se consume el evento, para evitar escribir más texto en ese campo.
	 * @param event
	 * @return
	 */
	public String lenghtValidation(KeyEvent event) {
		// The maximum length comes from the field's userData. Without it the maximum stays 0 and
		// every key is consumed.
		int longitudMaxima = 0;
		JFXTextField source = (JFXTextField)event.getSource();
		
		if(source.getUserData() != null) {
			longitudMaxima = Integer.valueOf(source.getUserData().toString());
		}
		
		if(source.getText() == null) {
			source.setText("");
		}
		// Selected text is dropped first because a typed key replaces the selection. For example,
		// "12345" with "45" selected and a maximum of 5 gives "123", so the key is accepted.
		String texto = source.getText().replace(source.getSelectedText(), "");
		if(texto.length() >= longitudMaxima) {
			event.consume();
			return texto;
		} else {
			return texto + event.getCharacter();
		}
	}
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		// Registers this controller as current. aceptar and cerrar hand the slot back to the Firma
		// controller.
		MainApp.setObjectController(this);
		// In consultation mode every input and the accept button are disabled.
		comboEspecie.setDisable(ConstantesEntorno.aperturaConsulta);
		comboNCotoMatricula.setDisable(ConstantesEntorno.aperturaConsulta);
		textoNCotoMatricula.setDisable(ConstantesEntorno.aperturaConsulta);
		letraMatricula.setDisable(ConstantesEntorno.aperturaConsulta);
		textoNombre.setDisable(ConstantesEntorno.aperturaConsulta);
		aceptar.setDisable(ConstantesEntorno.aperturaConsulta);
		
		//Se comprueba si es una apertura para consultar y modificar el estiloe en caso de ser necesario
		if(Utils.booleanNullCheck(ConstantesEntorno.aperturaConsulta)) {
			// Removing the other class first leaves only one background class on the button.
			aceptar.getStyleClass().remove("fondoColorVerde");
			aceptar.getStyleClass().add("fondoColorGris3");
		} else {
			aceptar.getStyleClass().remove("fondoColorGris3");
			aceptar.getStyleClass().add("fondoColorVerde");
		}
			
		// Nombre / Razon Social
		textoNombre.setOnKeyTyped(event -> { 
			// Stops further typed characters once the name reaches 100 characters.
			int maxLength = 100; 
			if(textoNombre.getText() == null) {
				textoNombre.setText("");
			}
	        if(textoNombre.getText().length()>=maxLength) {
	        	event.consume();
	        }
	    });
		
		// Prefills from the stored causante, or leaves the field empty when there is none.
		textoNCotoMatricula.setText(getTasacionHC().getPeritacion().getEspecieCausante() != null && getTasacionHC().getPeritacion().getEspecieCausante().getMatricula() != null ? getTasacionHC().getPeritacion().getEspecieCausante().getMatricula().toString() : null);			
		
		textoNombre.setText(getTasacionHC().getPeritacion().getEspecieCausante() != null ? getTasacionHC().getPeritacion().getEspecieCausante().getTitularCoto() : null);
		
		letraMatricula.getItems().clear();
		letraMatricula.getSelectionModel().clearSelection();
		letraMatricula.setValue(null);

		// Both combos load after the text prefills. The coto listener is registered only after its
		// initial value is set, so that selection does not clear the prefilled number.
		loadComboEspecie();
		loadComboNCotoMatricula();

		
		ClaseObjetoUtils.camposCopiarPegar(this);
	}
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	/**
	 * Acción para obtener el objeto 'TasacionHC'
	 * @return
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	/**
	 * Acción para cargar el combo Especie con el listado de especies que pueden ser causantes.
	 */
	@SuppressWarnings("unchecked")
	private void loadComboEspecie() {
		try {
			//Se asigna el listener creado en la clase AutoCompleteComboBoxListener con el objetivo de conseguir un comboBos autocompletable en aquellos combos que disponen de muchos items
			new AutoCompleteComboBoxListener<>(comboEspecie);  
			comboEspecie.getItems().clear();
			comboEspecie.getSelectionModel().clearSelection();
			HojaCampoService service = new HojaCampoService();
			List<String> list = new ArrayList<>();
			// The blank first item allows choosing no species, which aceptar turns into code 0.
			list.add(" ");
			list.addAll(service.cargarListadoEspecieCausante());
			comboEspecie.getItems().addAll(list);
			if(getTasacionHC().getPeritacion().getEspecieCausante() != null) {
				// The loop does not break. The blank entry sets " " first and a later code match
				// overrides it, so " " remains when nothing matches.
				for(int i = 0; i < list.size(); i++) {
					if(StringUtils.isNotBlank(list.get(i))) {
						if(getTasacionHC().getPeritacion().getEspecieCausante().getCodFaunaCausante().equals(Integer.parseInt(list.get(i).split("-")[0].trim()))) {
							comboEspecie.setValue(list.get(i));
						}
					} else {
						comboEspecie.setValue(" ");
					}
				}
			} else {
				comboEspecie.getSelectionModel().selectFirst();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Acción para cargar el combo 'nÚmero Coto / Matricula' con los cotos y reservas
	 * de los que dispone un asegurado, obteniendo la información de un fichero xml
	 */
	private void loadComboNCotoMatricula() {
		comboNCotoMatricula.getItems().clear();
		CboCotos cotos = HojaCampoJAXBService.INSTANCE.obtenerListadoCotos();
		textoNCotoMatricula.setDisable(false);
				
		// A null result leaves the combo empty and the number field enabled.
		if(cotos != null) {
			for(int i = 0; i < cotos.getListadoCotos().size(); i++) {
				comboNCotoMatricula.getItems().add(cotos.getListadoCotos().get(i));
			}

			if(getTasacionHC().getPeritacion().getEspecieCausante() != null && StringUtils.isNotBlank(getTasacionHC().getPeritacion().getEspecieCausante().getLetraCoto())) {
				for(int i = 0; i < cotos.getListadoCotos().size(); i++) {
					// Matching uses the trimmed code before the first "-", and the first match
					// wins.
					if(getTasacionHC().getPeritacion().getEspecieCausante().getLetraCoto().equals(cotos.getListadoCotos().get(i).trim().split("-")[0].trim())) {
						comboNCotoMatricula.setValue(cotos.getListadoCotos().get(i));
						break;
					}
				}

				if(Arrays.asList(listadoCotoVacio).contains(comboNCotoMatricula.getValue().trim().split("-")[0].trim())) {
					textoNCotoMatricula.setDisable(true);
				}
				// Loads the letters for the stored code without going through the listener.
				loadComboLetraMatricula(comboNCotoMatricula.getValue().split("-")[0].trim());
			} else {
				// With no stored causante, or one without a coto code (as a new sheet's), the first
				// entry is selected before the listener exists. The letter combo is hidden and the
				// number field is disabled.
				comboNCotoMatricula.getSelectionModel().selectFirst();
				textoNCotoMatricula.setText(null);
				letraMatricula.setVisible(false);
				textoNCotoMatricula.setDisable(true);
			}
		}
		
		comboNCotoMatricula.valueProperty().addListener(new ChangeListener<String>() {			
			@Override
			public void changed(ObservableValue<? extends String> value, String oldValue, String newValue) {
				// Any change of coto clears the typed number, since a number belongs to one coto.
				textoNCotoMatricula.setText(null);
				if(!"".equals(newValue) && newValue != null) {
					if(Arrays.asList(listadoCotoVacio).contains(newValue.trim().split("-")[0].trim())) {
						textoNCotoMatricula.setDisable(true);
					} else {
						textoNCotoMatricula.setDisable(false);
					}
					loadComboLetraMatricula(newValue.trim().split("-")[0].trim());
				}
			}
		});
	}

	/**
	 * Acción para cargar el combo 'Letra Matrícula' en el caso de tratarse de uno de los cotos especificados.
	 */
	private void loadComboLetraMatricula(String codigoCoto) {
		letraMatricula.getItems().clear();
		letraMatricula.getSelectionModel().clearSelection();

		// "CC" and "BA" offer A/B. The stored letter is kept only if it is valid for the code,
		// otherwise the first letter is selected.
		if("CC".equals(codigoCoto) || "BA".equals(codigoCoto)) {
			letraMatricula.setVisible(true);
			letraMatricula.getItems().add("A");
			letraMatricula.getItems().add("B");
			if(getTasacionHC().getPeritacion().getEspecieCausante() != null 
					&& StringUtils.isNotBlank(getTasacionHC().getPeritacion().getEspecieCausante().getLetraMatricula())
					&& (getTasacionHC().getPeritacion().getEspecieCausante().getLetraMatricula().matches("A|B"))) {
				letraMatricula.setValue(getTasacionHC().getPeritacion().getEspecieCausante().getLetraMatricula());
			} else {
				letraMatricula.getSelectionModel().selectFirst();
			}
			
		} else if("HU".equals(codigoCoto) || "TE".equals(codigoCoto) || "Z".equals(codigoCoto)) { 
			letraMatricula.setVisible(true);
			letraMatricula.getItems().add("D");
			letraMatricula.getItems().add("P");
			letraMatricula.getItems().add("M");
			
			if(getTasacionHC().getPeritacion().getEspecieCausante() != null 
					&& StringUtils.isNotBlank(getTasacionHC().getPeritacion().getEspecieCausante().getLetraMatricula())
					&& (getTasacionHC().getPeritacion().getEspecieCausante().getLetraMatricula().matches("D|P|M"))) {
				letraMatricula.setValue(getTasacionHC().getPeritacion().getEspecieCausante().getLetraMatricula());
			} else {
				letraMatricula.getSelectionModel().selectFirst();
			}
		} else {
			// Other codes take no letter. The items were already cleared above.
			letraMatricula.setVisible(false);
		}
	}
	
	
	/**
	 * Acción para obtener el controlador 'HojaCampoFirmaController'
	 * @return
	 */
	public HojaCampoFirmaController getHojaCampoFirmaController() {
		return hojaCampoFirmaController;
	}

	/**
	 * Acción para asignar el controlador 'HojaCampoFirmaController'
	 * @param hojaCampoFirmaController
	 */
	public void setHojaCampoFirmaController(HojaCampoFirmaController hojaCampoFirmaController) {
		this.hojaCampoFirmaController = hojaCampoFirmaController;
	}

	/**
	 * Acción para inicializar y asignar el controlador 'HojaCampoFirmaController'
	 * @param hojaCampoFirmaController
	 */
	public void init(HojaCampoFirmaController hojaCampoFirmaController) {
		this.hojaCampoFirmaController = hojaCampoFirmaController;
	}

	/**
	 * @return the letraMatricula
	 */
	public JFXComboBox<String> getLetraMatricula() {
		return letraMatricula;
	}

	/**
	 * @param letraMatricula
	 *            the letraMatricula to set
	 */
	public void setLetraMatricula(JFXComboBox<String> letraMatricula) {
		this.letraMatricula = letraMatricula;
	}
}

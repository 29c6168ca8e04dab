/*
 * A PieChart drawn as a doughnut by laying a filled circle over the centre of the slices. The
 * circle's colour is fixed once at construction from MainApp.estiloSeleccionado, and any style
 * outside 1 to 4 keeps Circle's default paint. After every layout pass, the circle is added once
 * to the pane that holds the slice nodes, then re-centred and resized from the combined bounds of
 * the slices. Errors in these steps are logged, not thrown.
 */
package agro.tasclient.dashboard.controller;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Utils;

import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.chart.PieChart;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;

import org.apache.log4j.Logger;

public class DoughnutChart extends PieChart {
	
	private Logger LOGGER = Logger.getLogger(DoughnutChart.class);
    private final Circle innerCircle = new Circle();

    public DoughnutChart(ObservableList<PieChart.Data> data) {
        super(data);
        innerCircle.setStrokeWidth(3);
        switch (MainApp.estiloSeleccionado) {
		case 1:
			innerCircle.setStroke(Color.rgb(255, 255, 255));
			innerCircle.setFill(Color.rgb(255, 255, 255));
			break;
		case 2:
			innerCircle.setStroke(Color.rgb(119, 121, 122));
			innerCircle.setFill(Color.rgb(119, 121, 122));
			break;
		case 3:
			innerCircle.setStroke(Color.rgb(248, 235, 81));
			innerCircle.setFill(Color.rgb(248, 235, 81));
			break;
		case 4:
			innerCircle.setStroke(Color.rgb(179, 218, 255));
			innerCircle.setFill(Color.rgb(179, 218, 255));
			break;
		}
    }

    @Override
    protected void layoutChartChildren(double top, double left, double contentWidth, double contentHeight) {
        // The parent lays out the slices first, so their bounds are current when they are measured
        // below.
        super.layoutChartChildren(top, left, contentWidth, contentHeight);
        try {
            addInnerCircleIfNotPresent();
            updateInnerCircleLayout();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
        
    }

    private void addInnerCircleIfNotPresent() {
        try {
	    	if (getData().size() > 0) {
	            // The first slice node's parent is taken as the pane holding all slices. With no
	            // data, nothing is added and no hole is drawn.
	            Node data0node = getData().get(0).getNode(); // A hack to get the Chart's pane.
	            if (data0node.getParent() instanceof Pane) {
	                Pane chartPane = (Pane) data0node.getParent();
	
	                // Layout runs repeatedly, and one node cannot appear twice in a children list,
	                // so the circle is added only on the first pass.
	                if (!chartPane.getChildren().contains(innerCircle)) {
	                    chartPane.getChildren().add(innerCircle);
	                }
	            }
	        }
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
    }

    /**
     * Tries to position the innerCircle to be in the center of the whole Pie Chart
     */
    private void updateInnerCircleLayout() {
        try {
	    	double minX = Double.MAX_VALUE;
	        double minY = Double.MAX_VALUE;
	        double maxX = Double.MIN_VALUE;
	        double maxY = Double.MIN_VALUE;
	
	        // The min and max values build the union of all slice bounds in the pane's
	        // coordinates.
	        for (Data data : getData()) {
	            Node node = data.getNode();
	            Bounds bounds = node.getBoundsInParent();
	
	            if (bounds.getMinX() < minX) {
	                minX = bounds.getMinX();
	            }
	
	            if (bounds.getMinY() < minY) {
	                minY = bounds.getMinY();
	            }
	
	            if (bounds.getMaxX() > maxX) {
	                maxX = bounds.getMaxX();
	            }
	
	            if (bounds.getMaxY() > maxY) {
	                maxY = bounds.getMaxY();
	            }
	        }
	
	        // The centre is the midpoint of that union. For slices spanning x 20 to 420, centerX
	        // is 20 + 400/2 = 220.
	        innerCircle.setCenterX(minX + (maxX - minX) / 2);
	        innerCircle.setCenterY(minY + (maxY - minY) / 2);
	        
	        // The radius uses only the width: a 400-wide pie gives (400 - 40) / 4 = 90, so the
	        // hole is a bit under half the pie's diameter.
	        innerCircle.setRadius((maxX - minX - 40) / 4);
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
    }

}

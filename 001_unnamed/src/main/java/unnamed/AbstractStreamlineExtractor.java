package unnamed;

import com.calnedor.meshvizxlm.extractors.streamline.IntegrationDirection;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractBase;
import com.calnedor.meshvizxlm.internal.MathUtils;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractStreamlineExtractor extends ExtractorCallbackRelay implements MiStreamlineExtractBase {

	public IntegrationDirection integrationDirection;
	
	public double minSpeed;
	public double maxLength;
	public double stepLengthFactor;
	
	// maximum number of integration steps
	public int maxStepNumber;
	
	// maximum lifetime
	public double maxLifeTime = Double.MAX_VALUE; 

	public ExtractionState modificationTracker;
	
	public List<PointCollector> lines; 
	
	public HashMap<String, List<MeXScalardSetI>> scalarSetsByName; 

	public HashMap<String, List<MeXVec3dSetI>> vec3SetsByName; 

	public abstract double[] interpolateVector(MiDataSet vectorSet, double[] result);
	public abstract boolean isValidPoint(double[] pos, MiCellFilter cellFilter);
	
	public abstract long currentTimeStamp();
	
	public abstract double nextStepLength();
	
	@Override
	public void setMaxLifeTime(double maxLifeTime) {
		if(maxLifeTime <= 0){
			maxLifeTime = Double.MAX_VALUE;
		}
		
		if(maxLifeTime != this.maxLifeTime){
			modificationTracker.markDirty();
			this.maxLifeTime = maxLifeTime;
		}
	}
	
	/**
	 * Sets the factor defining the integration step length.
	 */
	@Override
	public void setIntegrationStepLengthFactor(double factor){
		if (stepLengthFactor != factor) {
			modificationTracker.markDirty();
			stepLengthFactor = factor;
		}
	}
	
	/**
	 * Sets the integration direction.
	 */
	@Override
	public void setIntegrationDirection(IntegrationDirection direction){
		if (integrationDirection != direction) {
			modificationTracker.markDirty();
			integrationDirection = direction;
		}
	}
	
	/**
	 * Sets the minimum speed; the integration stops when the speed is not above it.
	 */
	@Override
	public void setMinSpeed(double speed){
		if (this.minSpeed != speed) {
			modificationTracker.markDirty();
			this.minSpeed = speed;
		}
	}
	
	/**
	 * Sets the maximum length of integration. If set to zero, there is no limitation on integration length.
	 */
	@Override
	public void setMaxLength(double length){
		if(length <= 0){
			length = Double.MAX_VALUE;
		}
		
		if (length != maxLength) {
			modificationTracker.markDirty();
			this.maxLength = length;
		}
	}
	
	@Override
	public void setIntegrationMaxStepNumber(int nbSteps){
		if(nbSteps <= 0){
			nbSteps = Integer.MAX_VALUE;
		}
		
		if (maxStepNumber != nbSteps) {
			modificationTracker.markDirty();
			this.maxStepNumber = nbSteps;
		}
		
	}
	
	public AbstractStreamlineExtractor(){
		this.maxLength = Double.MAX_VALUE;
		this.minSpeed = 0;
		this.stepLengthFactor = 0.3;
		this.integrationDirection = IntegrationDirection.FORWARD;
		this.maxStepNumber = Integer.MAX_VALUE;
		this.modificationTracker = new ExtractionState();
		this.lines = new ArrayList<PointCollector>();
		this.scalarSetsByName = new HashMap<String, List<MeXScalardSetI>>();
		this.vec3SetsByName = new HashMap<String, List<MeXVec3dSetI>>();
		
	}
	
	public void setLineCount(int count){
		int oldCount = lines.size();
		if (count != oldCount) {
			clearLines();
	
			modificationTracker.markDirty();
			int lastStepNumber = 0;
			if(this.maxStepNumber != Integer.MAX_VALUE){
				lastStepNumber = this.maxStepNumber + 1;
			}
			for (int i = 0; i < count; i++) {
				this.lines.add(new PointCollector(lastStepNumber));				
			}
						
		}
	}
	
	public List<MeXScalardSetI> getScalarSets(String name) {
		List<MeXScalardSetI> scalarSets = this.scalarSetsByName.get(name);
		
		int lastStepNumber = this.lines.size();
		// create a new list if none is found
		if(scalarSets == null){
			scalarSets = new ArrayList<MeXScalardSetI>(lastStepNumber);
			this.scalarSetsByName.put(name, scalarSets);
		} else {
			// delete existing scalar set for lines that do not exist anymore
			for(int i = scalarSets.size() - 1; i >= lastStepNumber; i--){
				scalarSets.remove(i);
			}
			
		}
		
		return scalarSets;
		
	}
	
	public List<MeXVec3dSetI> getVec3Sets(String name) {
		List<MeXVec3dSetI> vec3Sets = this.vec3SetsByName.get(name);
		
		int lastStepNumber = this.lines.size();
		// create a new list if none is found
		if(vec3Sets == null){
			vec3Sets = new ArrayList<MeXVec3dSetI>(lastStepNumber);
			this.vec3SetsByName.put(name, vec3Sets);
		} else {
			// delete existing vector set for lines that do not exist anymore
			for(int i = vec3Sets.size() - 1; i >= lastStepNumber; i--){
				vec3Sets.remove(i);
			}
			
		}
		
		return vec3Sets;
		
	}

	public void clearLines() {
		this.lines.clear();
		for(String key : this.scalarSetsByName.keySet()){
			List<MeXScalardSetI> scalarSets = this.scalarSetsByName.get(key);
			scalarSets.clear();
		}
		for(String key :  this.vec3SetsByName.keySet()){
			List<MeXVec3dSetI> vector3Sets = this.vec3SetsByName.get(key);
			vector3Sets.clear();
		}
	}

	public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> getLines() {
		return Collections.unmodifiableList(lines);
	}
	
	public void integrate(PointCollector outLine, MiDataSet vectorSet, MiCellFilter cellFilter, double[] startingPoint) {
		int stepNumber = 0;
		double currentSpeed;
		double[] currentPosition, nextPosition;
		
		double stepLength = 0;
		double traveledLength = 0;
		double currentLifeTime = 0;
		
		long currentTimeStamp;
		long lastTimeStamp = -1;
		
		double direction = this.integrationDirection == IntegrationDirection.FORWARD ? 1 : -1;
		
		outLine.clear();
		
		boolean validValue = isValidPoint(startingPoint, cellFilter);
		currentTimeStamp = currentTimeStamp();
		if(validValue){
			double[] currentVec = interpolateVector(vectorSet, null);
			double[] nextVec = new double[3];
			currentPosition = startingPoint;
			currentSpeed = MathUtils.getVectorLength(currentVec);
			
			// add the first point to the collector
			outLine.addPoint(startingPoint, currentTimeStamp, currentVec);
			
			while ((currentSpeed > this.minSpeed) && (stepNumber < this.maxStepNumber) && (traveledLength < this.maxLength) && (currentLifeTime < this.maxLifeTime)) {
				
				// we have to compute a new step length only when the new breaking point is in another cell
				if(currentTimeStamp != lastTimeStamp){
					stepLength = nextStepLength();
				}
				
				// a new array for each step, the previous one becomes the current position
				nextPosition = new double[3];
				
				// we first use Euler method to get a rough estimate of the next position
				double deltaU = direction * stepLength / currentSpeed;
				nextPosition[0] = currentPosition[0] + deltaU * currentVec[0];
				nextPosition[1] = currentPosition[1] + deltaU * currentVec[1];
				nextPosition[2] = currentPosition[2] + deltaU * currentVec[2];
				
				lastTimeStamp = currentTimeStamp;
				
				validValue = isValidPoint(nextPosition, cellFilter);
				if (validValue) {
										
					// ok, let's get the velocity at the estimated position.
					// We hope we get a valid velocity at the corresponding point otherwise stop immediately
					nextVec = interpolateVector(vectorSet, nextVec);
					
					// now we use a more precise method to take the next estimate $x_{k+1} = x_k + h/2 (k_1 + k_2)$
					// based on $f(x_k)$ and $f(x_k + h*k_1)$ (differential equation $x' = f(x)$)
					deltaU = direction * stepLength * 0.5 / currentSpeed;
					nextPosition[0] = currentPosition[0] + deltaU * (currentVec[0] + nextVec[0]);
					nextPosition[1] = currentPosition[1] + deltaU * (currentVec[1] + nextVec[1]);
					nextPosition[2] = currentPosition[2] + deltaU * (currentVec[2] + nextVec[2]);
					
					// the refined position must be valid in order to continue the integration,
					// otherwise stop immediately
					if(isValidPoint(nextPosition, cellFilter)){
						
						double dx = currentPosition[0] - nextPosition[0];
						double dy = currentPosition[1] - nextPosition[1];
						double dz = currentPosition[2] - nextPosition[2];
						
						double deltaLength = Math.sqrt(dx * dx + dy * dy + dz * dz);
						currentLifeTime += deltaLength / currentSpeed;
						traveledLength += deltaLength;
						
						// computes the velocity at the new position
						currentVec = interpolateVector(vectorSet, currentVec);
						currentSpeed = MathUtils.getVectorLength(currentVec);
						currentPosition = nextPosition;
						currentTimeStamp = currentTimeStamp();
						// add step to line
						outLine.addPoint(currentPosition, currentTimeStamp, currentVec);
						stepNumber++;
												
					} else {
						currentSpeed = 0;
					}
				} else {
					currentSpeed = 0;
				}
			}
		} else {
			// add the starting point without a vector
			outLine.addPoint(startingPoint, currentTimeStamp, null);
		}
		
		outLine.flushToBuffer();
		
	}
}

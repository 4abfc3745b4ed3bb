package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.sensors.SoOneShotSensor;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.ScalarDataSet3;
import unnamed.ExtractorCallbackRelay;

/**
 * Runs a mesh extraction in the background and schedules a node update when it is done.
 */
public abstract class MxExtractionThread<T> {

  /**
   * ExtractionCallable
   */
  class ExtractionCallable implements Callable<ExtractionResults> {

    /**
     * Progress indicator recording what changed during extraction
     */
    private ProgressIndicator progress;

    /**
     * ExtractionInputs i.e. cellFilter end begin ...
     */
    private ExtractionInputs inputs;

    /**
     * @return if Update Needed.
     */
    public boolean isUpdateNeeded() {return (progress.topologyChanged || progress.dataChanged);}

    /**
     * Constructor for the extraction callable
     * @param inputs
     */
    public ExtractionCallable(ExtractionInputs inputs) {
      this.inputs = inputs;
      this.progress = new ProgressIndicator(inputs.callback);
    }

    @Override
    public MxExtractionThread<T>.ExtractionResults call() throws Exception {
      ExtractionResults ret = null;
      try {
        lock.lock();
        ret = launchExtration(progress, inputs.cellFilter, inputs.dataSet, inputs.begin, inputs.end);
        if (progress.topologyChanged ) ret.mesh = cloneExtractedMesh();
        else ret.mesh = null;
        if (progress.dataChanged) ret.scalarSet = new ScalarDataSet3((ScalarDataSet3)ret.scalarSet);
        else ret.scalarSet = null;
      }
      catch (CancellationException e) {
        progress.topologyChanged = false;
        progress.dataChanged = false;
      }
      finally {
        lock.unlock();
      }
      return ret;
    }
  }

  /**
   * Extraction Results. Mesh and ScalarSet
   */
  class ExtractionResults {
    /**
     * Constructor.. set value to Null
     */
    public ExtractionResults() {
      scalarSet = null;
    }

    /**
     * Scalar Set
     */
    public MeXScalardSetI scalarSet;

    /**
     * Mesh
     */
    public T mesh = null;
  }

  /**
   * Extraction inputs, i.e. cell Filter  data Set and begin end for cell Ranges.
   */
  class ExtractionInputs {
    /**
     * Constructor set inputs to null
     */
    public ExtractionInputs() {
      callback = null;
      begin = null;
      end = null;
    }

    /**
     * cell  Filter 
     */
    public MiCellFilter cellFilter = null;

    /**
     * current data set
     */
    public MiDataSet dataSet = null;

    /**
     * callBack To call for action 
     */
    public MiExtractorCallback callback;

    /**
     * Begin Values for CellRanges
     */
    public long[]  begin;

    /**
     * End Values for CellRanges
     */
    public long[] end;
  }

  /**
   * Progress Indicator, an extractor callback
   */
  class ProgressIndicator implements MiExtractorCallback {

    /**
     * Boolean to tell if topology of the shape has changed
     */
    public boolean topologyChanged;

    /**
     * Boolean Tell if data has changed
     */
    public boolean dataChanged;

    /**
     * Callback the calls are forwarded to
     */
    private MiExtractorCallback callback;

    /**
     * Constructor for the Progress Indicator, it's a account for changes during Extraction.
     * @param callback
     */
    public ProgressIndicator(MiExtractorCallback callback) {
      this.callback = callback;
      this.topologyChanged = false;
      this.dataChanged = false;
    }

    @Override
    public void endCallback(boolean b1, boolean b2, boolean b3) {
      if (callback != null) {
        callback.endCallback(b1, b2, b3);
      }    
    }

    @Override
    public void beginCallback(boolean b1, boolean b2, boolean b3) {
      if (b1 || b2) topologyChanged = true;
      if (b3) dataChanged = true;
      if (callback != null) {
        callback.beginCallback(b1, b2, b3);
      }
    }
  }

  /**
   * ExtractTask to perform topology and mesh extraction on another thread
   */
  private class ExtractTask extends FutureTask<ExtractionResults> {

    @Override
    public void done() {
      if (callable.isUpdateNeeded()) {
        scheduleUpdateSensor();
      }
    }

    /**
     * FutureTask
     * @param callable
     */
    public ExtractTask(ExtractionCallable callable) {
      super(callable);
      this.callable = callable;
    }

    /**
     * Extraction Callable for the ExtractionThread
     */
    private ExtractionCallable callable;
  }

  /**
   * Extraction Task
   */
  private ExtractTask task = null;

  /**
   * Lock of the ExtractionThread
   */
  private Lock lock;

  /**
   * One shot sensor for the node Update
   */
  private SoOneShotSensor updateSensor;

  /**
   * Time stamp of the cell filter of the last started extraction
   */
  private long timeStamp;

  /**
   * Update the current Node
   */
  public abstract void updateNode();

  /**
   * Returns the results of a finished extraction and restarts the extraction
   * when the cell filter changed or an update is forced.
   * @param inputs extraction inputs
   * @param forceUpdate
   * @return the extracted Results
   * @throws Exception
   */
  public ExtractionResults run(ExtractionInputs inputs, boolean forceUpdate) throws Exception {
    ExtractionResults results = null;
    if (task == null) {
      startExtraction(inputs);
    }
    else {
      if (task.isDone()) {
        try {
          results = task.get();
        }
        catch (Exception e) {
          throw e;
        }
        finally {
          task = null;
        }
      }
      long timeStamp = (inputs.cellFilter != null) ? inputs.cellFilter.getTimeStamp() : -1;
      if (timeStamp != this.timeStamp || forceUpdate) {
        if (task != null) task.cancel(true);
        startExtraction(inputs);
      }
    }
    return results;
  }

  /**
   * Cancel the ExtractionThread
   */
  public void reset() {
    if (task != null) task.cancel(true);
    task = null;
    this.timeStamp = -1;
  }

  /**
   * Clone the current extrantedMesh
   * @return
   */
  public abstract T cloneExtractedMesh();

  /**
   * Start a new extraction
   * @param inputs
   */
  private void startExtraction(ExtractionInputs inputs) {
    this.timeStamp = (inputs.cellFilter != null) ? inputs.cellFilter.getTimeStamp() : -1;
    ExtractionCallable extractable = new ExtractionCallable(inputs);
    task = new ExtractTask(extractable);
    ExtractorCallbackRelay.pool.submit(task);
  }

  /**
   * Launch the Extraction
   * @param progress
   * @param cellFilter
   * @param dataSet
   * @param begin
   * @param end
   * @return
   */
  public abstract ExtractionResults launchExtration(ProgressIndicator progress, MiCellFilter cellFilter, MiDataSet dataSet, long[]  begin, long[] end) throws Exception;

  /**
   * schedule Sensor update
   */
  public void scheduleUpdateSensor() {
    this.updateSensor.schedule();
  }

  /**
   * Constructor
   */
  public MxExtractionThread() {
    this.lock = new ReentrantLock();
    this.timeStamp = -1l;
    Runnable updateNode = () -> {updateNode();};
    this.updateSensor = new SoOneShotSensor(updateNode);
  }
}

package unnamed;

import com.calnedor.internal.ObjectManager;
import com.calnedor.inventor.Inventor;
import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;

import java.lang.reflect.Method;
import java.util.concurrent.ForkJoinPool;

public class ExtractorCallbackRelay implements MiBaseExtractor
{
	public static final ForkJoinPool pool;

	static
	{
		// Reflectively invokes an Inventor method whose name is stored encoded
		try
		{
			Method method = Inventor.class.getDeclaredMethod
			(RunningStatistics.decode(""));

			ObjectManager.helperFor(Inventor.class)
				.invokeMethod(method, null, (Object[]) null);
		}
		catch (SecurityException | NoSuchMethodException e)
		{
			// Ignored
		}

		pool = ForkJoinPool.commonPool();
	}

	// Callbacks are forwarded to this; a no-op callback is used when none is set.
	public MiExtractorCallback callback;
	public MiExtractorCallback nullCallback =
		new MiExtractorCallback()
		{

			@Override
			public void endCallback(boolean success, boolean cancelled, boolean disposing) 
			{
			}

			@Override
			public void beginCallback(boolean resuming, boolean success, boolean disposing)
			{
			}

		};
	
	public void fireEndCallback(boolean resuming, boolean success, boolean disposing)
	{
		this.callback.endCallback(resuming, success, disposing);
	}
	

	@Override
	public void setExtractorCallback(MiExtractorCallback callback)
	{
		if (callback == null)
			this.callback = nullCallback;
		else
			this.callback = callback;
	}

	public void fireBeginCallback(boolean resuming, boolean success, boolean disposing)
	{
		this.callback.beginCallback(resuming, success, disposing);
	}

	public ExtractorCallbackRelay()
	{
		this.callback = this.nullCallback;
	}
}

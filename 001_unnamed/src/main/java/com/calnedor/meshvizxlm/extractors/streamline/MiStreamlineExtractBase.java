package com.calnedor.meshvizxlm.extractors.streamline;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;

/**
 * Common configuration for every streamline extractor. MiStreamlineExtractIjk and
 * MiStreamlineExtractUnstructured both implement it.
 */
public interface MiStreamlineExtractBase extends MiBaseExtractor{

	/**
	 * How the integration step length is computed is implementation specific.
	 * @param f
	 */
	public void setIntegrationStepLengthFactor(double f);
	/**
	 * How this set are used is implementation specific.
	 * @param integrationDirectionType
	 */
	public void setIntegrationDirection(IntegrationDirection integrationDirectionType);
	/**
	 * How this set are used is implementation specific.
	 * @param m
	 */
	public void setIntegrationMaxStepNumber(int m);
	/**
	 * Undocumented like the limits around it. This interface gives minSpeed no unit or stopping
	 * rule.
	 */
	public void setMinSpeed(double minSpeed);
	/**
	 * max life time for a streamline to be computed.
	 * @param maxLifeTime
	 */
	public void setMaxLifeTime(double maxLifeTime);
	/**
	 * max cumulated length for a streamline to be computed.
	 * @param maxLength
	 */
	public void setMaxLength(double maxLength);
}

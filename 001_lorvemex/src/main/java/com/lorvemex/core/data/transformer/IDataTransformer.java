package com.lorvemex.core.data.transformer;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Transforms data read from a stream into data written to another.
 */
public interface IDataTransformer
{
    /**
     * Transform data.
     *
     * @param in
     *            The data to transform.
     * @param out
     *            Where the transformed data is written.
     * @throws DataTransformException
     *             If the data cannot be transformed.
     */
    public void transform(InputStream in, OutputStream out) throws DataTransformException;
}

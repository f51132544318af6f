// A stand-in for the cloud upload SDK's ResponseInfo: the outcome of one upload request.
package com.qiniu.android.http;

/**
 * Unlike the SDK's, keeps only status and error.
 */
public final class ResponseInfo
{
	/** HTTP status of the upload, or -1 when no answer came */
	public final int	statusCode;
	/** what went wrong, or null */
	public final String	error;

	public ResponseInfo(int statusCode, String error)
	{
		this.statusCode = statusCode;
		this.error = error;
	}

	@Override
	public String toString()
	{
		return "{ResponseInfo status:" + statusCode + ", error:" + error + "}";
	}
}

// Stand-in for the ad SDK's AdRequest: a request that asks for nothing.
package com.google.ads;

public class AdRequest {
}

package com.galdarix.portal.entity;

import java.io.Serializable;

public class ServiceNetworkList implements Serializable {
}

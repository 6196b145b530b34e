% Stand-in for the ATM system's ontology.
vehicle(car).
